package com.dratetia.medicine.server.rs.reqresponse;

import java.io.Serializable;

/**
 * Every reply's status: rescode 200 on success, msg the server's message.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private int rescode;
	private String msg;

	public int getRescode() {
		return rescode;
	}

	public String getMsg() {
		return msg;
	}
}
