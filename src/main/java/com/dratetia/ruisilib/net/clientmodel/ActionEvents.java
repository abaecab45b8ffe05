/*
 * A push message as one RUISIDB row: each field is a column and id is the key. Several fields have
 * a setter and no getter, so this class can fill them before saving but never reads them back
 * itself. Every value, the read state included, is kept as text.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import java.io.Serializable;

/**
 * 消息: a stored push message (RUISIDB).
 */
public class ActionEvents implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer id;
	private String newsId;
	private String inquiryID;
	private String message;
	private String medicineName;
	private String sendNews;
	private String newsTitle;
	private String organizers;
	private String address;
	private String phone;
	private String holdtime;
	private String medicineInfo;
	/**
	 * Text, not a boolean, so a caller compares it as a string.
	 */
	private String readState;
	/**
	 * userId has only a setter, so it is written into the row but never read through this class.
	 */
	private String userId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getInquiryID() {
		return inquiryID;
	}

	public void setInquiryID(String inquiryID) {
		this.inquiryID = inquiryID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMedicineName() {
		return medicineName;
	}

	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	public void setSendNews(String sendNews) {
		this.sendNews = sendNews;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public void setOrganizers(String organizers) {
		this.organizers = organizers;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHoldtime() {
		return holdtime;
	}

	public void setHoldtime(String holdtime) {
		this.holdtime = holdtime;
	}

	public String getMedicineInfo() {
		return medicineInfo;
	}

	public void setMedicineInfo(String medicineInfo) {
		this.medicineInfo = medicineInfo;
	}

	public String getReadState() {
		return readState;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
