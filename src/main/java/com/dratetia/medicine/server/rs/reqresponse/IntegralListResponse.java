/*
 * Wraps a list of points records on top of Response; the list starts null and the setter keeps the
 * caller's list itself.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.IntegralListModel;

import java.util.List;

public class IntegralListResponse extends Response {

    private List<IntegralListModel> integralList;//积分记录列表

    public List<IntegralListModel> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<IntegralListModel> integralList) {
        this.integralList = integralList;
    }

}
