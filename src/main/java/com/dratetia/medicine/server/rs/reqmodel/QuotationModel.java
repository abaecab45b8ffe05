/*
 * Holds the parameters of a query over past inquiries as string fields with plain getters and
 * setters. Each field defaults to the empty string, so an omitted filter reads as "" and never as
 * null.
 */
package com.dratetia.medicine.server.rs.reqmodel;

public class QuotationModel extends BaseModel {
	// 历史询价
	private static final long serialVersionUID = 1L;

	private String inquiry_id = "";

	private String inquiry_state = "";// 询价状态 1待报价 2用户确认

	private String replace = "";// 是否替换 1不 2是

	/**
	 * The window is free text, and this class does not convert it into a date range.
	 */
	private String term = "";// 最近的时间 例如最近七天 最近三十天 最近三年，，

	/**
	 * An unset sort is the empty string; the code that reads it decides which order that means.
	 */
	private String sort = "";// 默认时间排序（降序）

	private String factory_name = "";// 厂家名称

	private String data_sign = "";// 00信息有更新， 01 无更新,下面的参数可以没有

	/**
	 * This field has no note of its own. When a request leaves it out, it stays empty.
	 */
	private String data_number = "";

	public String getData_sign() {
		return data_sign;
	}

	public void setData_sign(String data_sign) {
		this.data_sign = data_sign;
	}

	public String getData_number() {
		return data_number;
	}

	public void setData_number(String data_number) {
		this.data_number = data_number;
	}

	public String getFactory_name() {
		return factory_name;
	}

	public void setFactory_name(String factory_name) {
		this.factory_name = factory_name;
	}

	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getInquiry_state() {
		return inquiry_state;
	}

	public void setInquiry_state(String inquiry_state) {
		this.inquiry_state = inquiry_state;
	}

	public String getReplace() {
		return replace;
	}

	public void setReplace(String replace) {
		this.replace = replace;
	}

}
