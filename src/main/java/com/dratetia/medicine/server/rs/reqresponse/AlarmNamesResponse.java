/*
 * A response that carries a list of drug name strings. The list is null, not empty, until the
 * setter is called.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import java.util.List;

public class AlarmNamesResponse extends Response {

	private List<String> drugNameList;

	public List<String> getDrugNameList() {
		return drugNameList;
	}

	public void setDrugNameList(List<String> drugNameList) {
		this.drugNameList = drugNameList;
	}

}
