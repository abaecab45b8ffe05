/*
 * Carries three strings back to the client: the order number, the order identifier and the user's
 * points balance. Each starts empty and changes only through its setter, so an unset field reads
 * as "" rather than null.
 */
package com.dratetia.medicine.server.rs.reqresponse;

public class OrderCodeResponse extends Response {

    private String order_no = "";//订单编号
    private String order_id = "";//订单表示
    private String user_credits = "";//用户积分

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getUser_credits() {
        return user_credits;
    }

    public void setUser_credits(String user_credits) {
        this.user_credits = user_credits;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
