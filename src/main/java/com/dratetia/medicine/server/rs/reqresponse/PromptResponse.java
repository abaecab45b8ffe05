/*
 * Returns dosage guidance as four independent strings: amount, frequency, single dose and number
 * of days. No field is derived from another or checked, and each starts empty.
 */
package com.dratetia.medicine.server.rs.reqresponse;

public class PromptResponse extends Response {

    private String use_num = "";//用量
    private String prom_use_level = "";//用法频率
    private String prom_unit = "";//单次剂量
    /**
     * Held as text, so any number of days must be parsed by the reader; an unset value is an empty
     * string, not zero.
     */
    private String use_days = "";//用药天数

    public String getUse_num() {
        return use_num;
    }

    public void setUse_num(String use_num) {
        this.use_num = use_num;
    }

    public String getProm_use_level() {
        return prom_use_level;
    }

    public void setProm_use_level(String prom_use_level) {
        this.prom_use_level = prom_use_level;
    }

    public String getProm_unit() {
        return prom_unit;
    }

    public void setProm_unit(String prom_unit) {
        this.prom_unit = prom_unit;
    }

    public String getUse_days() {
        return use_days;
    }

    public void setUse_days(String use_days) {
        this.use_days = use_days;
    }

}
