/*
 * Adds four string parameters to BaseModel: data sign, data number, order type and order number.
 * Each defaults to empty and has a getter and setter.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 订单列表、订单详情参数
 */
public class IntegralParam extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String data_sign = "";
	private String data_number = "";
	/**
	 * Order type and order number are free strings; no allowed values are checked here.
	 */
	private String order_type = "";
	private String order_no = "";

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

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
}
