/*
 * Serializable description of one drug under a shared common name. It combines naming, producer,
 * norm_id, classification values and descriptive text such as form, symptoms and ingredients.
 * Every field is a String defaulting to empty text, and the class uses the implicit no-argument
 * constructor, so instances start blank and are filled by setters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 通用名下药品列表
 * 
 */
public class SameDrugModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String drug_name = "";// 药品名称
	private String drug_common_name = "";// 药品通用名

	// 药品基本信息描述
	private String drug_plate_name = "";// 生产企业名称
	private String norm_id = "";// 规格id
	/**
	 * sign and prescription are separate fields that both hold a classification value; setting one
	 * leaves the other unchanged.
	 */
	private String sign = "";// 处方药类型

	// 药品说明类型
	private String traditiona_chinese_medicine = "";// 是否中成药
	/**
	 * These attributes are kept as free text, so no encoding of their values is enforced here.
	 */
	private String is_child = "";// 是否儿童用药
	private String prescription = "";// 处方药类型
	private String exterior = "";// 药品外观
	// 非直接字段直接存储
	private String drug_form = "";// 药品剂型
	/**
	 * symptom and element are single strings, so any list of symptoms or ingredients must be
	 * packed into one text value.
	 */
	private String symptom = "";// 症状信息
	private String element = "";// 成份

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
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

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTraditiona_chinese_medicine() {
		return traditiona_chinese_medicine;
	}

	public void setTraditiona_chinese_medicine(
			String traditiona_chinese_medicine) {
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getExterior() {
		return exterior;
	}

	public void setExterior(String exterior) {
		this.exterior = exterior;
	}

	public String getDrug_form() {
		return drug_form;
	}

	public void setDrug_form(String drug_form) {
		this.drug_form = drug_form;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

}
