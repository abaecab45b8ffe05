/*
 * Holds one order line as a flat serializable record: order id, number, state and price, the
 * drug's codes, names and attributes, the drugstore, credits, comment state, transaction time and
 * an inquiry code. Every instance field is a string starting as "", and every accessor passes
 * values through unchanged, so numbers such as price or credits are never parsed here. Instances
 * come from the no-argument constructor plus setters, or from the fifteen-argument constructor,
 * which fills a subset and leaves the rest to setters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

public class IntegralInfoModel implements Serializable {

	/**
	 * Explicit serialization constant; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2199236968665010001L;
	private String order_id = "";
	private String order_no = "";
	private String order_state = "";
	private String drug_code = "";
	/**
	 * Kept as a string, so formatting such as "9.90" survives a round trip, but any arithmetic
	 * needs the caller to parse it.
	 */
	private String order_price = "";
	private String type_code = "";
	private String norm_id = "";
	private String norm = "";
	private String drug_name = "";
	private String drug_common_name = "";
	private String drug_form = "";
	private String pharmaceutical_factory = "";
	private String factory_code = "";
	private String grade = "";
	private String prescription = "";
	private String traditiona_chinese_medicine = "";
	private String is_child = "";
	private String exterior = "";
	private String drugstore_name = "";
	private String  drugstore_code = ""; 
	private String credits = "";
	private String order_num = "";
	/**
	 * The field and accessor names are used as they stand; renaming them changes the bean property
	 * name that getter-based mappers derive.
	 */
	private String commemt_state = "";
	private String transaction_time = "";
	private String inquiry_code = "";



	/**
	 * Keeps every field at ""; it must be declared explicitly because the fifteen-argument
	 * constructor suppresses Java's implicit default one.
	 */
	public IntegralInfoModel() {

	}

	/**
	 * Assigns its fifteen arguments by position with no null checks, so a null argument replaces
	 * the "" default with null. It leaves order_id, order_price, type_code, drug_common_name,
	 * drug_form, factory_code, is_child, exterior, order_num and inquiry_code at "". Since every
	 * parameter is a String, swapping two adjacent arguments such as norm_id and norm still
	 * compiles and stores each value in the other's field.
	 */
	public IntegralInfoModel(String order_no, String order_state, String drug_code, String norm_id, String norm, String drug_name, String pharmaceutical_factory, String grade, String prescription, String traditiona_chinese_medicine, String drugstore_name, String drugstore_code, String credits, String commemt_state, String transaction_time) {
		this.order_no = order_no;
		this.order_state = order_state;
		this.drug_code = drug_code;
		this.norm_id = norm_id;
		this.norm = norm;
		this.drug_name = drug_name;
		this.pharmaceutical_factory = pharmaceutical_factory;
		this.grade = grade;
		this.prescription = prescription;
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
		this.drugstore_name = drugstore_name;
		this.drugstore_code = drugstore_code;
		this.credits = credits;
		this.commemt_state = commemt_state;
		this.transaction_time = transaction_time;
		
	}
	
	
	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getDrug_code() {
		return drug_code;
	}

	public void setDrug_code(String drug_code) {
		this.drug_code = drug_code;
	}

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getPharmaceutical_factory() {
		return pharmaceutical_factory;
	}

	public void setPharmaceutical_factory(String pharmaceutical_factory) {
		this.pharmaceutical_factory = pharmaceutical_factory;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getTraditiona_chinese_medicine() {
		return traditiona_chinese_medicine;
	}

	public void setTraditiona_chinese_medicine(String traditiona_chinese_medicine) {
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
	}

	public String getDrugstore_name() {
		return drugstore_name;
	}

	public void setDrugstore_name(String drugstore_name) {
		this.drugstore_name = drugstore_name;
	}

	public String getDrugstore_code() {
		return drugstore_code;
	}

	public void setDrugstore_code(String drugstore_code) {
		this.drugstore_code = drugstore_code;
	}

	public String getCredits() {
		return credits;
	}

	/**
	 * Stored as text: a value such as "120" is returned unchanged and is never summed or checked
	 * here.
	 */
	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

	public String getCommemt_state() {
		return commemt_state;
	}

	public void setCommemt_state(String commemt_state) {
		this.commemt_state = commemt_state;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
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

	public String getDrug_form() {
		return drug_form;
	}

	public void setDrug_form(String drug_form) {
		this.drug_form = drug_form;
	}

	public String getDrug_common_name() {
		return drug_common_name;
	}

	public void setDrug_common_name(String drug_common_name) {
		this.drug_common_name = drug_common_name;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getExterior() {
		return exterior;
	}

	public void setExterior(String exterior) {
		this.exterior = exterior;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public String getInquiry_code() {
		return inquiry_code;
	}

	public void setInquiry_code(String inquiry_code) {
		this.inquiry_code = inquiry_code;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	
}
