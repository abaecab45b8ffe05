/*
 * A response holding a list of factory records together with a total factory count stored as a
 * string.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.FactoryInfoModel;

import java.util.List;

public class CorporationResponse extends Response {

	private List<FactoryInfoModel> factoryList;
	
	/**
	 * The count is not derived from the list. The two are set independently and can disagree.
	 */
	private String total_factory ="";

	public List<FactoryInfoModel> getFactoryList() {
		return factoryList;
	}

	public void setFactoryList(List<FactoryInfoModel> factoryList) {
		this.factoryList = factoryList;
	}

	public String getTotal_factory() {
		return total_factory;
	}

	public void setTotal_factory(String total_factory) {
		this.total_factory = total_factory;
	}
	
	
}
