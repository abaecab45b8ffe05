/*
 * Carries one collected (favourited) drug entry as a serializable bean. Every String field starts
 * as an empty string rather than null, so a freshly built object yields "" from each getter until
 * that field is set. The fields are independent: no method reads another field or checks its
 * input, so any value, null included, is stored exactly as given.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 收藏药物
 */
public class CollectDrugModel implements Serializable {
	/**
	 * Version number checked during Java deserialization; changing it makes previously serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = -2199236968665010001L;
	private String collect_id = "";//收藏编号
	private String norm_id = "";//药品规格代码
	private String drug_name = "";//药品名称
	private String pharmaceutical_factory = "";//生产企业
	private String factory_code = "";//企业代码
	private String prescription = "";//处方名称
	private String chinese_western = "";//中西药
	private String is_child = "";//是否儿童药
	private String attention_time = "";//收藏时间
	private String attention_state = "";//提醒状态
	/**
	 * Primitive boolean, so it can never be null; its getter uses the isX form that the JavaBeans
	 * convention gives boolean properties.
	 */
	private boolean del_select=false;//编辑删除时是否选中

	public CollectDrugModel() {
	}

	/**
	 * Fills only the five display fields; collect_id, norm_id, factory_code, chinese_western and
	 * is_child keep their empty-string defaults and del_select stays false, so callers that need
	 * those must call the setters afterwards.
	 */
	public CollectDrugModel(String drug_name,String pharmaceutical_factory,String prescription,String attention_time,String attention_state) {
		this.drug_name=drug_name;
		this.pharmaceutical_factory=pharmaceutical_factory;
		this.prescription=prescription;
		this.attention_time=attention_time;
		this.attention_state=attention_state;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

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

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getAttention_time() {
		return attention_time;
	}

	public void setAttention_time(String attention_time) {
		this.attention_time = attention_time;
	}

	public String getAttention_state() {
		return attention_state;
	}

	public void setAttention_state(String attention_state) {
		this.attention_state = attention_state;
	}

	public String getChinese_western() {
		return chinese_western;
	}

	public void setChinese_western(String chinese_western) {
		this.chinese_western = chinese_western;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}

	public boolean isDel_select() {
		return del_select;
	}

	public void setDel_select(boolean del_select) {
		this.del_select = del_select;
	}

}
