/*
 * Serializable row describing one drug on a printable list. It groups identification fields
 * (guige_code, drug_name, norm_id, norm, drug_case) with store-side pricing and classification
 * fields. Every field is a String initialised to empty text, and only the no-argument constructor
 * exists, so instances are built empty and filled through setters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 医生打印处方药品列表
 * 
 */
public class PhyDrugsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	// 基础药品信息
	private String guige_code = "";// 药品规格编码
	private String drug_name = "";// 药品名称
	private String norm_id = "";// 规格编码
	private String norm = "";// 规格
	private String drug_case = "";// 包装单位
	// 药房信息
	private String pharmaceutical_factory = "";// 药品厂家
	/**
	 * drug_type and prescription are free text; no set of allowed values is checked here.
	 */
	private String drug_type = "";// 中西药类型
	private String prescription = "";// 处方药类型
	/**
	 * The three price strings are independent; nothing here derives one from another or picks
	 * between them.
	 */
	private String medicine_store_price = "";// 药店价格
	private String medicine_price = "";// 药品价格
	private String special_price = "";// 特价信息

	/**
	 * Only way to create an instance; it leaves all eleven fields as empty strings.
	 */
	public PhyDrugsModel() {
	}

	public String getGuige_code() {
		return guige_code;
	}

	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}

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

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}

	public String getDrug_case() {
		return drug_case;
	}

	public void setDrug_case(String drug_case) {
		this.drug_case = drug_case;
	}

	public String getPharmaceutical_factory() {
		return pharmaceutical_factory;
	}

	public void setPharmaceutical_factory(String pharmaceutical_factory) {
		this.pharmaceutical_factory = pharmaceutical_factory;
	}

	public String getMedicine_store_price() {
		return medicine_store_price;
	}

	public void setMedicine_store_price(String medicine_store_price) {
		this.medicine_store_price = medicine_store_price;
	}

	public String getMedicine_price() {
		return medicine_price;
	}

	public void setMedicine_price(String medicine_price) {
		this.medicine_price = medicine_price;
	}

	public String getSpecial_price() {
		return special_price;
	}

	public void setSpecial_price(String special_price) {
		this.special_price = special_price;
	}

	public String getDrug_type() {
		return drug_type;
	}

	public void setDrug_type(String drug_type) {
		this.drug_type = drug_type;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

}
