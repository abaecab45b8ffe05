/*
 * Serializable summary row for one order, holding its identifier, total, actual and voucher
 * amounts and creation time, all as text defaulting to empty strings.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 医生处方列表信息
 * 
 */
public class PhyorderListModel implements Serializable {

	/**
	 * Explicit identifier for Java serialization; changing it breaks reading instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -2199236968665010001L;
	private String order_id = "";// 订单编码
	private String total_price = "";// 总金额
	/**
	 * The amounts are independent strings; nothing here computes fact_price from total_price and
	 * voucher_price, so whoever sets them must keep them consistent.
	 */
	private String fact_price = "";// 实际金额
	private String voucher_price = "";// 优惠金额
	private String transaction_time = "";// 订单生成时间

	public PhyorderListModel() {
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getFact_price() {
		return fact_price;
	}

	public void setFact_price(String fact_price) {
		this.fact_price = fact_price;
	}

	public String getVoucher_price() {
		return voucher_price;
	}

	public void setVoucher_price(String voucher_price) {
		this.voucher_price = voucher_price;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

}
