/*
 * A response holding a list of inquiry records. The list is null until set and is stored by
 * reference.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.InquiriesModel;

import java.util.List;

public class InquiryListResponse extends Response {

	private List<InquiriesModel> inquiries;

	public List<InquiriesModel> getInquiries() {
		return inquiries;
	}

	public void setInquiries(List<InquiriesModel> inquiries) {
		this.inquiries = inquiries;
	}

}
