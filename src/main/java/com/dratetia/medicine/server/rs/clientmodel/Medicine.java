/*
 * Serializable bean that carries one drug entry's catalogue, pricing, sales, favourite and label
 * attributes between the REST layer and its clients. Each String field starts as an empty string
 * and commont_state starts at 0, so an instance that is never filled still returns non-null values
 * from those getters. famous is a primitive and defaults to 0. Quotation holds a list of these as
 * druginfoList, so the same object appears nested inside quotation responses. Getters and setters
 * only read and write fields, with no validation or derived state.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药品信息列表
 * 
 */
public class Medicine implements Serializable {

	/**
	 * Fixed stream identifier for Java serialization; changing it makes previously serialized
	 * Medicine objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Setters store whatever they are given, including null, so the empty-string defaults hold
	 * only until a setter is called.
	 */
	private String norm_id = "";// 通用药品编码
	private String drug_name = "";// 药品名称
	private String pharmaceutical_factory = "";// 药厂
	private String factory_code = "";// 药品厂商编码
	/**
	 * Prices are kept as text, so any arithmetic needs parsing first, and the empty default throws
	 * NumberFormatException from Double.parseDouble or new BigDecimal.
	 */
	private String price = "";// 标准价格
	private String tenderprice = "";// 挂网价格
	private String norm = "";// 规格
	private String logo_factory = "";// 厂商简写
	private String guige_code = "";
	private String drug_num = "";// 商品条形码

	private String sales_volume = "";//week销量

	// 非药品辅助处理信息
	private Integer commont_state = 0;// 收藏状态
	/**
	 * Held as a ready-made String with no link to price, tenderprice or any quantity field here,
	 * so setting the prices never updates it.
	 */
	private String totalfee = "";// 数量*挂网价格 或 数量*市场价格
	private String manufacture = "";// 生产厂家
	private String company_nature = "";// 公司性质
	/**
	 * Primitive int with no initializer, so it reads 0 until set and can never be null, unlike the
	 * Integer commont_state.
	 */
	private int famous;
	// 药品说明信息列表
	private String traditiona_chinese_medicine = "";// 中成药
	private String is_child = "";// 是否儿童
	private String exterior = "";// 剂型外观
	private String prescription = "";// 处方药或否
	private String type_code = "";//类型编码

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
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

	public String getTraditiona_chinese_medicine() {
		return traditiona_chinese_medicine;
	}

	public void setTraditiona_chinese_medicine(
			String traditiona_chinese_medicine) {
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getExterior() {
		return exterior;
	}

	public void setExterior(String exterior) {
		this.exterior = exterior;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}

	public String getLogo_factory() {
		return logo_factory;
	}

	public void setLogo_factory(String logo_factory) {
		this.logo_factory = logo_factory;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public Integer getCommont_state() {
		return commont_state;
	}

	public void setCommont_state(Integer commont_state) {
		this.commont_state = commont_state;
	}

	/**
	 * Static accessor for the serialization constant; it uses no instance state and always returns
	 * 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public int getFamous() {
		return famous;
	}

	public void setFamous(int famous) {
		this.famous = famous;
	}

	public String getCompany_nature() {
		return company_nature;
	}

	public void setCompany_nature(String company_nature) {
		this.company_nature = company_nature;
	}

	public String getTenderprice() {
		return tenderprice;
	}

	public void setTenderprice(String tenderprice) {
		this.tenderprice = tenderprice;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

}
