/*
 * Returns two sales figures as strings, the order count and the sales total; both start empty and
 * nothing here computes them.
 */
package com.dratetia.medicine.server.rs.reqresponse;

public class VenditionResponse extends Response {
	
	private String sum_order = "";//订单总数
	private String grandtotal = "";//销售额

	public String getSum_order() {
		return sum_order;
	}

	public void setSum_order(String sum_order) {
		this.sum_order = sum_order;
	}

	public String getGrandtotal() {
		return grandtotal;
	}

	public void setGrandtotal(String grandtotal) {
		this.grandtotal = grandtotal;
	}

	
}
