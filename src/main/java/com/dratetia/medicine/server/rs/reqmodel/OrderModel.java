/*
 * Holds an order request as string fields, each with a getter and setter that store and return
 * values unchanged. Every field starts as the empty string, so a getter returns null only after
 * its setter was given null.
 */
package com.dratetia.medicine.server.rs.reqmodel;

public class OrderModel extends BaseModel {
	// 处方订单

	private static final long serialVersionUID = 1L;

	private String store_code = "";// 售药机编号

	/**
	 * The price is kept as text, so any parsing or rounding happens where the value is used, not
	 * here.
	 */
	private String total_price = ""; // 总结算价格

	private String order_no = "";// 订单编号

	private String inquiry_id = "";// 询价编号

	/**
	 * This is one opaque string, and this class does not parse its inner format.
	 */
	private String order_detail = "";

	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}

	public String getOrder_detail() {
		return order_detail;
	}

	public void setOrder_detail(String order_detail) {
		this.order_detail = order_detail;
	}

}
