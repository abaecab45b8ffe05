/*
 * A response that returns one collect identifier as a string, which is empty rather than null by
 * default.
 */
package com.dratetia.medicine.server.rs.reqresponse;

public class CollectResponse extends Response {

	private String collect_id = "";

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

}
