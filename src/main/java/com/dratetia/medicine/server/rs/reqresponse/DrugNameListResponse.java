/*
 * A response holding a list of drug names together with a version identifier string.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugName;

import java.util.List;

public class DrugNameListResponse extends Response {

	private List<DrugName> drugNameList;

	/**
	 * The version is empty by default, unlike the list, which starts as null.
	 */
	private String version_id = "";

	public List<DrugName> getDrugNameList() {
		return drugNameList;
	}

	public void setDrugNameList(List<DrugName> drugNameList) {
		this.drugNameList = drugNameList;
	}

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

}
