/*
 * Returns the inquiry categories along with a version string, both on top of Response. The two are
 * set separately: the category list defaults to null and the version defaults to an empty string.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.NosologyModel;

import java.util.List;

public class NosologyResponse extends Response {
    private List<NosologyModel> nosology; //问诊分类
    private String version_id = "";//版本更新时间

    public List<NosologyModel> getNosology() {
        return nosology;
    }

    public void setNosology(List<NosologyModel> nosology) {
        this.nosology = nosology;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

}
