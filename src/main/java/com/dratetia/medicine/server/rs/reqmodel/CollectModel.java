/*
 * Request parameters for fetching a collected list. It adds a kind filter and a data_sign and
 * data_number pair to what BaseModel carries. Every field it declares starts as an empty string,
 * so a value that was never set reads as "" rather than null.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 获取收藏的列表(型)
 *************************************************************
*/

public class CollectModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String data_sign = "";
	
	private String data_number = "";
	
	private String kind = "";

	public String getData_sign() {
		return data_sign;
	}

	public void setData_sign(String data_sign) {
		this.data_sign = data_sign;
	}

	public String getData_number() {
		return data_number;
	}

	public void setData_number(String data_number) {
		this.data_number = data_number;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
}
