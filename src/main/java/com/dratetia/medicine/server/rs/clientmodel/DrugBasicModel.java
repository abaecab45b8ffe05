/*
 * Holds a drug's basic listing data as a serializable bean: several name fields, an id, a code, a
 * category and a package size, all Strings defaulting to empty. Only the implicit no-arg
 * constructor exists, so each field is filled through its setter and none is derived from another.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药物基本信息
 * 
 */
public class DrugBasicModel implements Serializable {

	private static final long serialVersionUID = 5833643591112760222L;

	private String drug_name = "";// 药品通用名称
	private String norm_id = "";// 药品编号
	private String prescription = "";// 中西药（中药、西药、中成药、化学药）
	private String drug_code = "";// 处方
	private String drug_common_name = "";// 药品通用名称
	private String drug_plate_name = "";// 药品商品名称
	/**
	 * Package quantity is stored as text, so any numeric use needs parsing by the caller; an empty
	 * string means it was never set.
	 */
	private String norm = "";//包装数量

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getDrug_code() {
		return drug_code;
	}

	public void setDrug_code(String drug_code) {
		this.drug_code = drug_code;
	}

	public String getDrug_common_name() {
		return drug_common_name;
	}

	public void setDrug_common_name(String drug_common_name) {
		this.drug_common_name = drug_common_name;
	}

	public String getDrug_plate_name() {
		return drug_plate_name;
	}

	public void setDrug_plate_name(String drug_plate_name) {
		this.drug_plate_name = drug_plate_name;
	}

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}
	
}
