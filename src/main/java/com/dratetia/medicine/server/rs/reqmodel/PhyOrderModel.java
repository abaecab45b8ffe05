/*
 * Carries the parameters of an order lookup as string fields with plain getters and setters that
 * apply no checks. All fields default to the empty string, so an unset field reads as "" rather
 * than null.
 */
package com.dratetia.medicine.server.rs.reqmodel;

public class PhyOrderModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	private String drugstore_code = "";// 药店编号

	private String order_no = "";// 处方编号

	/**
	 * The start and end days are independent strings, and nothing here checks their format or that
	 * the start comes before the end.
	 */
	private String start_day = "";

	private String end_day = "";

	private String data_sign = "";

	private String data_number = "";

	public String getDrugstore_code() {
		return drugstore_code;
	}

	public void setDrugstore_code(String drugstore_code) {
		this.drugstore_code = drugstore_code;
	}

	public String getStart_day() {
		return start_day;
	}

	public void setStart_day(String start_day) {
		this.start_day = start_day;
	}

	public String getEnd_day() {
		return end_day;
	}

	public void setEnd_day(String end_day) {
		this.end_day = end_day;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getData_sign() {
		return data_sign;
	}

	public void setData_sign(String data_sign) {
		this.data_sign = data_sign;
	}

	public String getData_number() {
		return data_number;
	}

	public void setData_number(String data_number) {
		this.data_number = data_number;
	}

}
