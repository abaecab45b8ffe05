/*
 * Describes one package option for a drug as a serializable bean: package quantity, spec code and
 * the matching number of days, each a String defaulting to empty, with nothing computed between
 * them.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 同品种药包装
 */
public class DrugPackingModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String norm = "";// 包装数量
	private String guige_code = "";// 规格代码
	private String dosage = "";// 规格对应天数

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}

	public String getGuige_code() {
		return guige_code;
	}

	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}
}
