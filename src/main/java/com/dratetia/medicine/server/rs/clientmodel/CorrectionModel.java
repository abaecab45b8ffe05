/*
 * Holds one erratum on drug data as a serializable bean with a code, a type and the correction
 * text, each defaulting to an empty string.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药物勘误
 */
public class CorrectionModel implements Serializable {
	private static final long serialVersionUID = 5833643591112760222L;
	private String correct_code = "";// 勘误代码
	private String correct_type="";
	private String correct_info = "";// 勘误信息

	public CorrectionModel() {
	}

	/**
	 * Sets code and text only; correct_type stays empty until setCorrect_type is called.
	 */
	public CorrectionModel(String correct_code, String correct_info) {
		this.correct_code = correct_code;
		this.correct_info = correct_info;
	}

	public String getCorrect_code() {
		return correct_code;
	}

	public void setCorrect_code(String correct_code) {
		this.correct_code = correct_code;
	}

	public String getCorrect_info() {
		return correct_info;
	}

	public void setCorrect_info(String correct_info) {
		this.correct_info = correct_info;
	}

	public String getCorrect_type() {
		return correct_type;
	}

	public void setCorrect_type(String correct_type) {
		this.correct_type = correct_type;
	}
	
}
