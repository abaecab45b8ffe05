/*
 * A response wrapping one drug store detail record.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;

public class DrugStoreDetailResponse extends Response {

	/**
	 * The record starts as a fresh instance, so the getter returns non-null unless the setter is
	 * passed null.
	 */
	private DrugStoreDetailModel drugStore= new DrugStoreDetailModel() ;

	public DrugStoreDetailModel getDrugStore() {
		return drugStore;
	}

	public void setDrugStore(DrugStoreDetailModel drugStore) {
		this.drugStore = drugStore;
	}


}
