/*
 * A response holding a list of basic drug records under the name drugNameList. The list is null
 * until the setter assigns one.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugBasicModel;

import java.util.List;

public class DrugBasicListResponse extends Response {

	private List<DrugBasicModel> drugNameList;

	public List<DrugBasicModel> getDrugNameList() {
		return drugNameList;
	}

	public void setDrugNameList(List<DrugBasicModel> drugNameList) {
		this.drugNameList = drugNameList;
	}

}
