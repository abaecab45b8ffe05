/*
 * Serializable summary of one order: its number, total fee, creation time and a list of drug
 * names.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 药房在线支付订单列表
 * 
 */
public class PharmacyOrderModel implements Serializable {

	private static final long serialVersionUID = -2199236968665010001L;
	private String order_no = "";// 订单编码
	/**
	 * A list rather than a single name, so one order can carry several drugs; it is null until
	 * set.
	 */
	private List<String> drug_name;// 药品名称
	private String totalfee = "";// 订单费用
	private String transaction_time = "";// 订单生成时间

	public PharmacyOrderModel() {
	}

	/**
	 * Sets only the three scalar fields; drug_name is left null and must be filled with
	 * setDrug_name.
	 */
	public PharmacyOrderModel(String order_no, String totalfee,
			String transaction_time) {
		this.order_no = order_no;
		this.totalfee = totalfee;
		this.transaction_time = transaction_time;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public List<String> getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(List<String> drug_name) {
		this.drug_name = drug_name;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getTransaction_time() {
		return transaction_time;
	}

	public void setTransaction_time(String transaction_time) {
		this.transaction_time = transaction_time;
	}

}
