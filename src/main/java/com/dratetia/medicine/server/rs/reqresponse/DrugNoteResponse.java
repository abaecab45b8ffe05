/*
 * A response holding a list of drug note records. The list is null until set and is stored without
 * copying.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugNoteModel;

import java.util.List;

public class DrugNoteResponse extends Response {

	private List<DrugNoteModel> drugNoteList;

	public List<DrugNoteModel> getDrugNoteList() {
		return drugNoteList;
	}

	public void setDrugNoteList(List<DrugNoteModel> drugNoteList) {
		this.drugNoteList = drugNoteList;
	}

}
