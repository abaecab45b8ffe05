/*
 * One inquiry record made of six strings: id, type, state, time, amount and offer type, each with
 * a getter only. Amount and time are also strings, so any parsing or formatting is left to the
 * caller.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 询价记录
 */
public class InquiriesModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String inquiry_id;
	private String inquiry_type;
	private String inquiry_state;
	private String inquiry_time;
	private String amount;
	private String offer_type;

	public String getInquiry_id() {
		return inquiry_id;
	}

	public String getInquiry_type() {
		return inquiry_type;
	}

	public String getInquiry_state() {
		return inquiry_state;
	}

	public String getInquiry_time() {
		return inquiry_time;
	}

	public String getAmount() {
		return amount;
	}

	public String getOffer_type() {
		return offer_type;
	}
}
