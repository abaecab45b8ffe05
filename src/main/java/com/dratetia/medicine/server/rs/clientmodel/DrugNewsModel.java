/*
 * Holds one merchant sale or news item tied to a drug as a serializable bean: title, drug name and
 * id, text, item id, start and end dates, type, state and a list of image addresses. Dates, type
 * and state are plain Strings, so no format or start-before-end order is checked here.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 药物资讯
 */
public class DrugNewsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sale_title = "";// 标题
	private String drug_name = "";// 药品名称
	private String norm_id = "";// 药品编号
	private String sale_info = "";// 内容
	private String sale_id = "";// 新闻代码
	private String sale_start_date = "";// 开始时间
	private String sale_end_date = "";// 结束时间
	private String sale_type = "";//商家活动类型
	private String sale_state = "";//商家活动状态
	/**
	 * Unlike the String fields this list has no initializer, so getSale_url returns null on a new
	 * instance rather than an empty list; callers iterating it must check for null first.
	 */
	private List<String> sale_url;// 图片地址

	public String getSale_title() {
		return sale_title;
	}

	public void setSale_title(String sale_title) {
		this.sale_title = sale_title;
	}

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getSale_info() {
		return sale_info;
	}

	public void setSale_info(String sale_info) {
		this.sale_info = sale_info;
	}

	public String getSale_id() {
		return sale_id;
	}

	public void setSale_id(String sale_id) {
		this.sale_id = sale_id;
	}

	public String getSale_type() {
		return sale_type;
	}

	public void setSale_type(String sale_type) {
		this.sale_type = sale_type;
	}

	public List<String> getSale_url() {
		return sale_url;
	}

	/**
	 * Stores the given reference itself, so later changes to the caller's list show through
	 * getSale_url.
	 */
	public void setSale_url(List<String> sale_url) {
		this.sale_url = sale_url;
	}

	public String getSale_start_date() {
		return sale_start_date;
	}

	public void setSale_start_date(String sale_start_date) {
		this.sale_start_date = sale_start_date;
	}

	public String getSale_end_date() {
		return sale_end_date;
	}

	public void setSale_end_date(String sale_end_date) {
		this.sale_end_date = sale_end_date;
	}

	public String getSale_state() {
		return sale_state;
	}

	public void setSale_state(String sale_state) {
		this.sale_state = sale_state;
	}

}
