/*
 * Returns the store collection list as store detail models on top of Response; the list is null
 * until the setter stores the caller's list itself.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;

import java.util.List;

public class StoreCollectListResponse extends Response {

    private List<DrugStoreDetailModel> storeCollectList;

    public List<DrugStoreDetailModel> getStoreCollectList() {
        return storeCollectList;
    }

    public void setStoreCollectList(
            List<DrugStoreDetailModel> storeCollectList) {
        this.storeCollectList = storeCollectList;
    }


}
