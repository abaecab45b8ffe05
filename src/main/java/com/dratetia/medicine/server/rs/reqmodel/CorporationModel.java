/*
 * Request parameters for a drug-maker query: drug name, data number, data sign and factory code,
 * added to the BaseModel fields. Each starts as an empty string and has a getter and setter.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 药厂参数
 */
public class CorporationModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String drug_name = "";
	/**
	 * data_number and data_sign appear under the same names in IntegralParam.
	 */
	private String data_number = "";
	private String data_sign = "";
	private String factory_code = "";

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getData_number() {
		return data_number;
	}

	public void setData_number(String data_number) {
		this.data_number = data_number;
	}

	public String getData_sign() {
		return data_sign;
	}

	public void setData_sign(String data_sign) {
		this.data_sign = data_sign;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}
}
