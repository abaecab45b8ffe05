/*
 * Summarizes one order: order id, number and state, store and drugstore names and codes, store
 * hours and delivery text, credits, total price, lists of drug names and icons, comment state,
 * transaction time, and inquiry id and type. Strings start as "" and the two lists start null; the
 * accessors pass values and list references through unchanged. An instance is either built empty
 * and filled by setters or built through an eight-argument constructor that covers the core order
 * fields.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

public class IntegralListModel implements Serializable {

	private static final long serialVersionUID = -2199236968665010001L;

	private String order_id = "";
	private String order_no = "";
	private String order_state = "";
	private String store_name = "";
	private String  store_code = "";
	private String  drugstore_name = "";
	private String  drugstore_code = "";
	private String  health_point = "";	//商家声誉
	private String business_hours = "";
	private String shop_hours = "";
	private String  distribution = "";	//配送说明
	private String credits = "";
	/**
	 * Held as a string: a total such as "35.00" is returned exactly as set and is never computed
	 * from the drugs listed.
	 */
	private String total_price = "";
	/**
	 * drug_names and icons are independent lists; nothing here keeps them the same length or
	 * aligned by index.
	 */
	private List<String> drug_names;
	private List<String> icons;
	private String commemt_state = "";
	private String transaction_time = "";
	private String inquiry_id = "";
	private String inquiry_type = "";


	/**
	 * Leaves every string at "" and both lists null.
	 */
	public IntegralListModel() {

	}

	/**
	 * Sets eight fields by position and stores a null argument as null, replacing the "" default.
	 * order_id, drugstore_name, drugstore_code, health_point, business_hours, shop_hours,
	 * distribution, total_price, both lists and inquiry_type keep their defaults until their
	 * setters are called.
	 */
	public IntegralListModel(String order_no, String order_state, String store_name, String store_code, String credits, String commemt_state, String transaction_time, String inquiry_id) {
		this.order_no = order_no;
		this.order_state = order_state;
		this.store_name = store_name;
		this.store_code = store_code;
		this.credits = credits;
		this.commemt_state = commemt_state;
		this.transaction_time = transaction_time;
		this.inquiry_id = inquiry_id;

	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getCommemt_state() {
		return commemt_state;
	}

	public void setCommemt_state(String commemt_state) {
		this.commemt_state = commemt_state;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

	public String getInquiry_type() {
		return inquiry_type;
	}

	public void setInquiry_type(String inquiry_type) {
		this.inquiry_type = inquiry_type;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public List<String> getDrug_names() {
		return drug_names;
	}

	/**
	 * Stores the given list itself, so a caller that edits it afterwards changes what
	 * getDrug_names returns.
	 */
	public void setDrug_names(List<String> drug_names) {
		this.drug_names = drug_names;
	}

	public List<String> getIcons() {
		return icons;
	}

	public void setIcons(List<String> icons) {
		this.icons = icons;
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

	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getHealth_point() {
		return health_point;
	}

	public void setHealth_point(String health_point) {
		this.health_point = health_point;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getShop_hours() {
		return shop_hours;
	}

	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
	}
	
}
