/*
 * Returns stores that have news, as store detail models, together with a count string. The count
 * is set apart from the list and is never checked against its size.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;

import java.util.List;

public class StoreNewsListResponse extends Response {

    private List<DrugStoreDetailModel> SendNewsPhyList;
    private String total_drugNews = "";

    public List<DrugStoreDetailModel> getSendNewsPhyList() {
        return SendNewsPhyList;
    }

    /**
     * The field name starts with a capital letter, so the assignment needs no this prefix; the
     * lower-case parameter does not shadow it.
     */
    public void setSendNewsPhyList(List<DrugStoreDetailModel> sendNewsPhyList) {
        SendNewsPhyList = sendNewsPhyList;
    }

    public String getTotal_drugNews() {
        return total_drugNews;
    }

    public void setTotal_drugNews(String total_drugNews) {
        this.total_drugNews = total_drugNews;
    }

}
