/*
 * Request parameters for checking a drug purchase. They add the manufacturer and a check remark to
 * BaseModel. Both default to empty strings, so a field that is left unset reads as "" rather than
 * null.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 获取商家名列表参数
 *************************************************************
*/

public class DrugPurchase extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/**药品的生产厂商*/
	private String purch_factory = "";
	
	/**	购买核对留言	*/
	private String purch_remark = "";
	

	public String getPurch_factory() {
		return purch_factory;
	}

	public void setPurch_factory(String purch_factory) {
		this.purch_factory = purch_factory;
	}

	public String getPurch_remark() {
		return purch_remark;
	}

	public void setPurch_remark(String purch_remark) {
		this.purch_remark = purch_remark;
	}
}
