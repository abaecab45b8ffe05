/*
 * A response that combines one drug's info record with a list of sale records and a list of store
 * records. All three fields start null and are set independently, so a consumer must handle any of
 * them being absent.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugSaleModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreParam;

import java.util.List;

public class DrugDetailResponse extends Response {
	private DrugInfoModel drugInfo;

	/**
	 * Both lists are held by reference, so changes the caller makes after setting a list show
	 * through the getter.
	 */
	private List<DrugSaleModel> drugSaleList;

	private List<DrugStoreParam> drugStoreList;

	public DrugInfoModel getDrugInfo() {
		return drugInfo;
	}

	public void setDrugInfo(DrugInfoModel drugInfo) {
		this.drugInfo = drugInfo;
	}

	public List<DrugSaleModel> getDrugSaleList() {
		return drugSaleList;
	}

	public void setDrugSaleList(List<DrugSaleModel> drugSaleList) {
		this.drugSaleList = drugSaleList;
	}

	public List<DrugStoreParam> getDrugStoreList() {
		return drugStoreList;
	}

	public void setDrugStoreList(List<DrugStoreParam> drugStoreList) {
		this.drugStoreList = drugStoreList;
	}

}
