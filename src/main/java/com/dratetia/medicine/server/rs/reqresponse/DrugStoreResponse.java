/*
 * A response for store searches that holds a list of store records, a total store count as text
 * and a minimum distance as an int.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;

import java.util.List;

public class DrugStoreResponse extends Response {

	private List<DrugStoreParam> drugStoreList;

	/**
	 * The count is independent of the list, and nothing keeps the two in step.
	 */
	private String total_drug_store = "";
	
	/**
	 * This is a primitive int, so an unset value reads as 0 rather than null. The unit is not
	 * fixed by this class.
	 */
	private int min_distance = 0;

	public List<DrugStoreParam> getDrugStoreList() {
		return drugStoreList;
	}

	public void setDrugStoreList(List<DrugStoreParam> drugStoreList) {
		this.drugStoreList = drugStoreList;
	}

	public String getTotal_drug_store() {
		return total_drug_store;
	}

	public void setTotal_drug_store(String total_drug_store) {
		this.total_drug_store = total_drug_store;
	}

	public int getMin_distance() {
		return min_distance;
	}

	public void setMin_distance(int min_distance) {
		this.min_distance = min_distance;
	}

	

	

}
