/*
 * Request parameters on top of BaseModel carrying norm_id and type as strings; both start as "",
 * so an unset value reads as empty, not null.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 调查问卷参数
 */
public class QuestionReqModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String norm_id = "";
	private String type = "";

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
