/*
 * A response carrying a single factory info record. It stays null until the setter supplies one.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.FactoryInfoModel;

public class CorporationInfoResponse extends Response {

	private FactoryInfoModel factoryInfo = null;

	public FactoryInfoModel getFactoryInfo() {
		return factoryInfo;
	}

	public void setFactoryInfo(FactoryInfoModel factoryInfo) {
		this.factoryInfo = factoryInfo;
	}

}
