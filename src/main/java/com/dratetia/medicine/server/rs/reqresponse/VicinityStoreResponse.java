/*
 * Returns nearby stores with their count and a minimum distance. The count is a string set apart
 * from the list, so it may differ from the list size.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;

import java.util.List;

public class VicinityStoreResponse extends Response{
	
	private List<DrugStoreDetailModel> drugStoreList;//药店信息
	private String total_drug_store = "";//数量
	/**
	 * Unlike the string fields, this is an int starting at 0, so an unset value reads as zero
	 * rather than empty; this class does not fix its unit.
	 */
	private int min_distance=0;
	
	public List<DrugStoreDetailModel> getDrugStoreList() {
		return drugStoreList;
	}

	public void setDrugStoreList(List<DrugStoreDetailModel> drugStoreList) {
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
