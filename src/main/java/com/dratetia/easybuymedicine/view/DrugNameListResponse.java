/*
 * Response payload with a list of drug names and a version id. version_id starts as an empty
 * string, while the list stays null until set.
 */
package com.dratetia.easybuymedicine.view;

import com.dratetia.medicine.server.rs.reqresponse.Response;

import java.util.List;

public class DrugNameListResponse extends Response {
	private List<DrugName> drugNameList;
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
