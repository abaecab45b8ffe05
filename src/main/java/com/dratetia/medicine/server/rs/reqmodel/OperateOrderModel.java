/*
 * Parameters for operating on an order: the order number, plus the store code and drug code it
 * relates to. All are strings that default to empty, so an omitted value reads as "".
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 取消订单
 *************************************************************
*/

public class OperateOrderModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/* 删除的订单编号 */
	private String order_no = "";
	
	/* 药店的编号 */
	private String store_code = "";
	
	/* 药品编号 */
	private String drug_code = "";

	
	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getDrug_code() {
		return drug_code;
	}

	public void setDrug_code(String drug_code) {
		this.drug_code = drug_code;
	}
	
	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
}
