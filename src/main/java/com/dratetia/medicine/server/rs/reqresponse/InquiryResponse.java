/*
 * A response that returns an inquiry identifier and its state. Both are strings that start empty
 * rather than null.
 */
package com.dratetia.medicine.server.rs.reqresponse;

public class InquiryResponse extends Response{

	private String inquiry_id = "";

	/**
	 * The state is stored unchecked, so any string the setter receives is returned as it is.
	 */
	private String inquiry_state = "";
	
	
	public String getInquiry_id() {
		return inquiry_id;
	}
	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}
	public String getInquiry_state() {
		return inquiry_state;
	}
	public void setInquiry_state(String inquiry_state) {
		this.inquiry_state = inquiry_state;
	}
	
	
}
