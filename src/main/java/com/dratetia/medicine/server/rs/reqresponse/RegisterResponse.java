/*
 * Read-only reply carrying val_number and val_date as strings beside Response's rescode and msg.
 */
package com.dratetia.medicine.server.rs.reqresponse;

/**
 * 获取验证码返回
 */
public class RegisterResponse extends Response {

	private static final long serialVersionUID = 1L;

	private String val_number;
	private String val_date;

	public String getVal_number() {
		return val_number;
	}

	public String getVal_date() {
		return val_date;
	}
}
