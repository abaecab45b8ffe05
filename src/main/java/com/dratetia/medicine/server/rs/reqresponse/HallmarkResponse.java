/*
 * A response holding a list of hallmark records. The list is null until the setter assigns it, and
 * no copy is made.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.HallmarkModel;

import java.util.List;

public class HallmarkResponse extends Response {

	private List<HallmarkModel> hallmarkList;

	public List<HallmarkModel> getHallmarkList() {
		return hallmarkList;
	}

	public void setHallmarkList(List<HallmarkModel> hallmarkList) {
		this.hallmarkList = hallmarkList;
	}

}
