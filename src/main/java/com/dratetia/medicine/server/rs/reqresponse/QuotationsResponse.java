/*
 * Reply holding offer_type and the quotation list beside Response's status; being read-only, both
 * stay null unless filled reflectively, and offer_type is text, so it is compared as a string.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.Quotation;
import java.util.List;

/**
 * 报价列表返回; offer_type "1" is a list of quotations, "2" none.
 */
public class QuotationsResponse extends Response {

	private static final long serialVersionUID = 1L;

	private String offer_type;
	private List<Quotation> quotationList;

	public String getOffer_type() {
		return offer_type;
	}

	public List<Quotation> getQuotationList() {
		return quotationList;
	}
}
