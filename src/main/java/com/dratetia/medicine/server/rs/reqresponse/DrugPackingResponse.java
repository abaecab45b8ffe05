/*
 * A response holding a list of drug packing records. The setter assigns the list by reference, and
 * it is null before that.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugPackingModel;

import java.util.List;

public class DrugPackingResponse extends Response {

	private List<DrugPackingModel> drugPackingList;

	public List<DrugPackingModel> getDrugPackingList() {
		return drugPackingList;
	}

	public void setDrugPackingList(List<DrugPackingModel> drugPackingList) {
		this.drugPackingList = drugPackingList;
	}

}
