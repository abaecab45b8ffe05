/*
 * Returns a list of manufacturers on top of Response; the list is null until set, and the setter
 * stores the given reference without copying.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.MedicineFactory;

import java.util.List;

public class MedicineFactoryResponse extends Response {
	
	private List<MedicineFactory> mfactoryList;//生产厂家

	public List<MedicineFactory> getMfactoryList() {
		return mfactoryList;
	}

	public void setMfactoryList(List<MedicineFactory> mfactoryList) {
		this.mfactoryList = mfactoryList;
	}
}
