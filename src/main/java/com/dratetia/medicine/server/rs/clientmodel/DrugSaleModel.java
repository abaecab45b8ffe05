/*
 * Holds one package option's sales view as a serializable bean: quantity, spec code, days of use
 * and lowest price, each a String that defaults to empty and is passed through unchanged.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 销售效果
 */
public class DrugSaleModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String norm = "";//包装数量
	private String guige_code = "";//规格代码
	private String use_days = "";//用药天数
	/**
	 * Price is text, so comparing prices needs parsing; "" means unset.
	 */
	private String min_price = "";//最低价格

	public String getNorm() {
		return norm;
	}
	public void setNorm(String norm) {
		this.norm = norm;
	}
	public String getGuige_code() {
		return guige_code;
	}
	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}
	public String getUse_days() {
		return use_days;
	}
	public void setUse_days(String use_days) {
		this.use_days = use_days;
	}
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	
}
