/*
 * One drug entry in an inquiry: brand and common name, manufacturer, spec code, quantity and spec
 * text. All of them are strings that default to empty. InquiryInfo holds a list of these entries,
 * and the field names match the keys listed in DrugCode's druginfo note.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 获取商家名列表参数子类
 *************************************************************
*/

public class Druginfo {
	
	private String drug_name = "";
	
	private String drug_common_name = "";
	
	private String pharmaceutical_factory = "";
	
	private String guige_code = "";
	
	// 数量
	private String drug_num = "";
	
	private String norm = "";
	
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
	
	public String getGuige_code() {
		return guige_code;
	}

	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}

	public String getDrug_num() {
		return drug_num;
	}

	public void setDrug_num(String drug_num) {
		this.drug_num = drug_num;
	}
	
	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}

	public String getDrug_common_name() {
		return drug_common_name;
	}

	public void setDrug_common_name(String drug_common_name) {
		this.drug_common_name = drug_common_name;
	}
}
