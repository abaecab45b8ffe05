/*
 * Reply holding one SameDrugModel and a list of DrugInfoModel beside Response's status; with
 * getters only, both stay null unless filled reflectively, so callers must allow for null.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.SameDrugModel;
import java.util.List;

/**
 * 按药名搜索返回
 */
public class HomDrugResponse extends Response {

	private static final long serialVersionUID = 1L;

	private SameDrugModel drugInfo;
	private List<DrugInfoModel> druginfoList;

	public SameDrugModel getDrugInfo() {
		return drugInfo;
	}

	public List<DrugInfoModel> getDruginfoList() {
		return druginfoList;
	}
}
