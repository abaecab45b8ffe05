/*
 * The read state of a pushed quotation as a RUISIDB row; the accessors use camel-case names over
 * the snake-case fields, and read_state has a setter only.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import java.io.Serializable;

/**
 * The read state of a pushed quotation (RUISIDB).
 */
public class QuotationModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The int key defaults to 0 and has no accessors here.
	 */
	@Id
	private int id;
	private String inquiry_iD;
	private String read_state;

	public String getInquiryID() {
		return inquiry_iD;
	}

	public void setInquiryID(String inquiry_iD) {
		this.inquiry_iD = inquiry_iD;
	}

	public void setReadState(String read_state) {
		this.read_state = read_state;
	}
}
