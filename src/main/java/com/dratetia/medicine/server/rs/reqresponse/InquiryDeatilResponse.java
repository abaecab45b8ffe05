/*
 * A response describing one inquiry in detail: its identifier, distance, time, drug list, icon
 * list, remark and state. The string fields default to empty while both lists start null, so
 * consumers must test the lists for null before iterating. Each setter stores its argument
 * unchanged, and list arguments are kept by reference.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;

import java.util.List;

public class InquiryDeatilResponse extends Response {

	private String inquiry_id = "";

	/**
	 * The distance is text, so its unit and precision are whatever the setter supplies.
	 */
	private String distance = "";// 距离

	private String inquiry_time = "";// 询价时间

	private List<DrugInfoModel> listDrug;// 药品列表

	/**
	 * The icons are a separate list, and nothing here ensures one entry per drug or the same order
	 * as listDrug.
	 */
	private List<String> icons;// 药品对应的icon图标列表

	private String remark = "";// 补充说明

	private String inquiry_state = "";// 询价状态

	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getInquiry_time() {
		return inquiry_time;
	}

	public void setInquiry_time(String inquiry_time) {
		this.inquiry_time = inquiry_time;
	}

	public List<String> getIcons() {
		return icons;
	}

	public void setIcons(List<String> icons) {
		this.icons = icons;
	}

	public List<DrugInfoModel> getListDrug() {
		return listDrug;
	}

	public void setListDrug(List<DrugInfoModel> listDrug) {
		this.listDrug = listDrug;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInquiry_state() {
		return inquiry_state;
	}

	public void setInquiry_state(String inquiry_state) {
		this.inquiry_state = inquiry_state;
	}

}
