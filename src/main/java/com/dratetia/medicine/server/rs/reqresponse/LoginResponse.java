/*
 * Profile fields returned with the login status, all kept as strings, so ids, counts, the member
 * flag, sex and age are text that a caller must parse or compare itself. There are getters and no
 * setters, so every field stays null unless it is filled reflectively.
 */
package com.dratetia.medicine.server.rs.reqresponse;

/**
 * 登录返回的会员资料
 */
public class LoginResponse extends Response {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_nickname;
	private String user_credits;
	private String total_stint;
	private String user_total_notification;
	private String user_voucher;
	private String is_member;
	private String sex;
	private String age;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_credits() {
		return user_credits;
	}

	public String getTotal_stint() {
		return total_stint;
	}

	public String getUser_total_notification() {
		return user_total_notification;
	}

	public String getUser_voucher() {
		return user_voucher;
	}

	public String getIs_member() {
		return is_member;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}
}
