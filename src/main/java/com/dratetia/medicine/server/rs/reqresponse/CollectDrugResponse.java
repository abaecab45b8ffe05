/*
 * A response wrapping a list of drug info records. The list is null until it is set, and the
 * setter keeps the caller's list reference without copying it.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;

import java.util.List;

public class CollectDrugResponse extends Response {

	private List<DrugInfoModel> collectList;

	public List<DrugInfoModel> getCollectList() {
		return collectList;
	}

	public void setCollectList(List<DrugInfoModel> collectList) {
		this.collectList = collectList;
	}

}
