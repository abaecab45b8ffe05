/*
 * Drug query parameters: norm id, type code, drug name, type and factory code, all plain strings
 * that start empty, added to the BaseModel request fields. drug_name and factory_code share their
 * names with CorporationModel, and drug_name and type share theirs with the DrugName result model.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 药品查询参数
 */
public class MedicineParam extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String norm_id = "";
	private String type_code = "";
	private String drug_name = "";
	private String type = "";
	private String factory_code = "";

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}
}
