/*
 * Serializable result row for a drug search, carrying a code, names, producer fields and norm_id.
 * No field has an initializer, so, unlike most sibling models, each getter returns null until set,
 * and users must handle null rather than empty text.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 个性化搜索药品信息列表
 * 
 */
public class SearchDrugModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String drug_code;// 药品编码
	private String drug_name;// 药品名称
	private String drug_plate_name;// 生产企业全称
	/**
	 * Shares its field name with Medicine and PhyDrugsModel, but no common base type links these
	 * classes.
	 */
	private String pharmaceutical_factory;// 品牌简写
	private String drug_common_name;// 药品通用名
	private String factory_code;// 生产企业编码
	/**
	 * Held as a plain string with no format check.
	 */
	private String norm_id;// 规格编码

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getDrug_code() {
		return drug_code;
	}

	public void setDrug_code(String drug_code) {
		this.drug_code = drug_code;
	}

	public String getDrug_common_name() {
		return drug_common_name;
	}

	public void setDrug_common_name(String drug_common_name) {
		this.drug_common_name = drug_common_name;
	}

	public String getDrug_plate_name() {
		return drug_plate_name;
	}

	public void setDrug_plate_name(String drug_plate_name) {
		this.drug_plate_name = drug_plate_name;
	}

	public String getPharmaceutical_factory() {
		return pharmaceutical_factory;
	}

	public void setPharmaceutical_factory(String pharmaceutical_factory) {
		this.pharmaceutical_factory = pharmaceutical_factory;
	}

}
