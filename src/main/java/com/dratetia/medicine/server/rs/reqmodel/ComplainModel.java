/*
 * Complaint request that adds a code, content and type, each with a getter and setter, to the
 * BaseModel fields. member_name has a getter but no setter in this class, so within it the field
 * keeps its empty default.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 投诉参数
 */
public class ComplainModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String member_name = "";
	private String complain_code = "";
	private String complain_content = "";
	private String complain_type = "";

	public String getMember_name() {
		return member_name;
	}

	public String getComplain_code() {
		return complain_code;
	}

	public void setComplain_code(String complain_code) {
		this.complain_code = complain_code;
	}

	public String getComplain_content() {
		return complain_content;
	}

	public void setComplain_content(String complain_content) {
		this.complain_content = complain_content;
	}

	public String getComplain_type() {
		return complain_type;
	}

	public void setComplain_type(String complain_type) {
		this.complain_type = complain_type;
	}
}
