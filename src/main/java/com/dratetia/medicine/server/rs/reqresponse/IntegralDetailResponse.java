/*
 * Carries the detail of one order as seen from the points record: identifiers, price figures,
 * state and time, the owning inquiry, points given and amount offset, whether a complaint is
 * allowed, plus the store, its medicines and their images. It holds data only, on top of whatever
 * Response carries; every field is set and read through plain accessors with no checks or
 * conversions.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;

import java.util.List;

/**
 * Nothing here ties the price fields to each other, so any agreement between the total, actual and
 * voucher amounts rests on whoever fills them.
 */
public class IntegralDetailResponse extends Response {

    /**
     * Each string field starts as an empty string, so its getter returns "" rather than null until
     * a setter stores another value, null included.
     */
    private String order_id = "";//订单标号
    private String order_no = "";//订单编号
    private String total_price = "";//订单总价
    private String fact_price = "";//实际消费额
    private String voucher_price = "";//代金券消费
    private String order_state = "";//订单状态
    private String transaction_time = "";//交易时间
    private String inquiry_id = "";//所属问诊标识
    private String inquiry_type = "";//所属问诊类型
    private String credits = "";//送出积分
    private String stint = "";//抵扣金额
    /**
     * Defaults to true, so a response built without calling setComplain reports the order as open
     * to complaint.
     */
    private boolean complain = true;//是否可投诉
    /**
     * The store and both lists have no default and stay null until set, so readers must handle
     * null as well as an empty list.
     */
    private DrugStoreDetailModel drugStore;//订单所属药店信息
    private List<Medicine> druginfoList; //订单所含药品
    private List<String> icons;//所含药品图片

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getTransaction_time() {
        return transaction_time;
    }

    public void setTransaction_time(String transaction_time) {
        this.transaction_time = transaction_time;
    }

    public String getInquiry_type() {
        return inquiry_type;
    }

    public void setInquiry_type(String inquiry_type) {
        this.inquiry_type = inquiry_type;
    }

    public List<String> getIcons() {
        return icons;
    }

    /**
     * The setter keeps the caller's list itself with no copy, so later changes to that list show
     * through this response.
     */
    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    public DrugStoreDetailModel getDrugStore() {
        return drugStore;
    }

    public void setDrugStore(DrugStoreDetailModel drugStore) {
        this.drugStore = drugStore;
    }

    public List<Medicine> getDruginfoList() {
        return druginfoList;
    }

    public void setDruginfoList(List<Medicine> druginfoList) {
        this.druginfoList = druginfoList;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getStint() {
        return stint;
    }

    public void setStint(String stint) {
        this.stint = stint;
    }

    public String getInquiry_id() {
        return inquiry_id;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public String getFact_price() {
        return fact_price;
    }

    public void setFact_price(String fact_price) {
        this.fact_price = fact_price;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public boolean isComplain() {
        return complain;
    }

    public void setComplain(boolean complain) {
        this.complain = complain;
    }
}
