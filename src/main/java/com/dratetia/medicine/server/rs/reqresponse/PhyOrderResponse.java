/*
 * Holds one pharmacy order model on top of Response; it is null until setDrugstoreOrder stores it,
 * and no copy is made.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.PharmacyOrderModel;

/**
 * 订单详情
 *
 */
public class PhyOrderResponse extends Response {

    private PharmacyOrderModel drugstoreOrder;//订单详情

    public PharmacyOrderModel getDrugstoreOrder() {
        return drugstoreOrder;
    }

    public void setDrugstoreOrder(PharmacyOrderModel drugstoreOrder) {
        this.drugstoreOrder = drugstoreOrder;
    }


}
