/*
 * One order line: drug spec code, name, norm_id, unit price, quantity, line total and a type code.
 * All of them are strings that default to empty. The class does not derive totalfee from price and
 * drug_num, so each of the three holds exactly what was set.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 订单详情
 *************************************************************
*/

public class OrderDetailModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/* 药品规格编码 */
	private String guige_code = "";
	
	/* 药品名称 */
	private String drug_name = "";
	
	/* 药品编号 */
	private String norm_id = "";
	
	/* 药品单价 */
	private String price = "";
	
	/* 药品数量 */
	private String drug_num = "";
	
	/* 药品总价格 */
	private String totalfee = "";
	
	/* 商家类型 */
	private String type_code = "";
	

	public String getGuige_code() {
		return guige_code;
	}

	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDrug_num() {
		return drug_num;
	}

	public void setDrug_num(String drug_num) {
		this.drug_num = drug_num;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}
	
	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

}
