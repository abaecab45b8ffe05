/*
 * A response holding a list of drug sale records. The list is null until set, and the setter keeps
 * the caller's list reference.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugSaleModel;

import java.util.List;

public class DrugSaleResponse extends Response {

	private List<DrugSaleModel> drugSaleList;

	public List<DrugSaleModel> getDrugSaleList() {
		return drugSaleList;
	}

	public void setDrugSaleList(List<DrugSaleModel> drugSaleList) {
		this.drugSaleList = drugSaleList;
	}

}
