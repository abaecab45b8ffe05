/*
 * A response holding a list of correction records, which is null until set. The setter keeps the
 * given list reference rather than copying it.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.CorrectionModel;

import java.util.List;

public class CorrectListResponse extends Response {

	private List<CorrectionModel> correctionList;

	public List<CorrectionModel> getCorrectionList() {
		return correctionList;
	}

	public void setCorrectionList(List<CorrectionModel> correctionList) {
		this.correctionList = correctionList;
	}

}
