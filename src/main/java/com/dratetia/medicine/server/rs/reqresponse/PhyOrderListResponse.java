/*
 * Returns a list of pharmacy orders on top of Response; the list stays null until setOrderList is
 * called.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.PharmacyOrderModel;

import java.util.List;

public class PhyOrderListResponse extends Response {
	
	private List<PharmacyOrderModel> orderList;//订单列表

	public List<PharmacyOrderModel> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<PharmacyOrderModel> orderList) {
		this.orderList = orderList;
	}

}
