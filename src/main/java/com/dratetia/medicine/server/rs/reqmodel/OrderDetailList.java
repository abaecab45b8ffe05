/*
 * Wraps a list of OrderDetailModel line items under the order_detail property. The list is null
 * until setOrder_detail runs, so readers must check for null before iterating.
 */
package com.dratetia.medicine.server.rs.reqmodel;

import java.util.List;

/*************************************************************
 * 订单集合
 *************************************************************
*/

public class OrderDetailList {
	
	private List<OrderDetailModel> order_detail;

	public List<OrderDetailModel> getOrder_detail() {
		return order_detail;
	}

	public void setOrder_detail(List<OrderDetailModel> order_detail) {
		this.order_detail = order_detail;
	}
}
