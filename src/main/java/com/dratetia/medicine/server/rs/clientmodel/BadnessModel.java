/*
 * Holds one adverse-reaction entry as a serializable bean: an id and its text, both starting as
 * empty strings, plus a selection flag starting false, each read and written only through plain
 * getters and setters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药物不良反应
 */
public class BadnessModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bad_id = "";// 不良反应编号
	private String bad_info = "";// 不良反应内容
	/**
	 * Boxed Boolean, so setIsSelect(null) is accepted and getIsSelect then returns null; unboxing
	 * that in a condition throws.
	 */
	private Boolean isSelect = false;//添加时是否选中

	public BadnessModel() {
	}

	public BadnessModel(String bad_id, String bad_info) {
		this.bad_id = bad_id;
		this.bad_info = bad_info;
	}

	public String getBad_id() {
		return bad_id;
	}

	public void setBad_id(String bad_id) {
		this.bad_id = bad_id;
	}

	public String getBad_info() {
		return bad_info;
	}

	public void setBad_info(String bad_info) {
		this.bad_info = bad_info;
	}

	public Boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}
	
}
