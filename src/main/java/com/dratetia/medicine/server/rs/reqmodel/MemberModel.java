/*
 * Member account parameters for login and password change, phone number change and bind or unbind,
 * device and push identifiers, and voucher data. Each field is a string that defaults to empty.
 * The getters and setters only store and return values, so no checks happen here. For example,
 * old_password is never compared with anything, and phone_number is never checked against
 * new_phone_number.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 会员参数
 *************************************************************
*/

public class MemberModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/* 电话号码 */
	private String phone_number = "";
	
	/* 新的电话号码 */
	private String new_phone_number = "";
	
	/* 用户名密码 */
	private String password = "";
	
	/* 新密码 */
	private String new_password = "";
	
	/* 老密码 */
	private String old_password = "";
	
	/* 绑定/解绑标识    1-绑定  0-解绑 */
	private String phone_use = "";
	
	/* 百度用户唯一标识 */
	private String channel_id = "";
	
	/* 设备号 */
	private String phone_id = "";
	
	/* 推送id */
	private String baidu_id = "";
	
	/* device_type类型，0-苹果设备；1-安卓设备 */
	private String device_type = "";
	
	/** 代金券信息 */
	private String val_type = "";
	/**
	 * This belongs with val_type, old_val_number and old_val_date under the voucher note above.
	 * Like the rest of the fields, these are plain strings with empty defaults.
	 */
	private String new_val_number = "";
	private String old_val_number = "";
	private String old_val_date = "";
	
	/**
	 *  电话号码
	 * @return
	 */
	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	/**
	 * 密码
	 * @return
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 通道号
	 * @return
	 */
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getPhone_id() {
		return phone_id;
	}

	public void setPhone_id(String phone_id) {
		this.phone_id = phone_id;
	}

	public String getBaidu_id() {
		return baidu_id;
	}

	public void setBaidu_id(String baidu_id) {
		this.baidu_id = baidu_id;
	}

	/**
	 * 新密码
	 * @return
	 */
	public String getNew_password() {
		return new_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	/**
	 * 旧密码
	 * @return
	 */
	public String getOld_password() {
		return old_password;
	}

	public void setOld_password(String old_password) {
		this.old_password = old_password;
	}

	public String getNew_phone_number() {
		return new_phone_number;
	}

	public void setNew_phone_number(String new_phone_number) {
		this.new_phone_number = new_phone_number;
	}

	public String getPhone_use() {
		return phone_use;
	}

	public void setPhone_use(String phone_use) {
		this.phone_use = phone_use;
	}

	public String getOld_val_number() {
		return old_val_number;
	}

	public void setOld_val_number(String old_val_number) {
		this.old_val_number = old_val_number;
	}

	public String getNew_val_number() {
		return new_val_number;
	}

	public void setNew_val_number(String new_val_number) {
		this.new_val_number = new_val_number;
	}

	public String getOld_val_date() {
		return old_val_date;
	}

	public void setOld_val_date(String old_val_date) {
		this.old_val_date = old_val_date;
	}

	public String getVal_type() {
		return val_type;
	}

	public void setVal_type(String val_type) {
		this.val_type = val_type;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
}
