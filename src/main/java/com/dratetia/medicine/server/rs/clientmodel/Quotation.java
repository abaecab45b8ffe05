/*
 * Serializable quote from one store for a set of drugs. It holds the store's identity and contact
 * details, distance, several totals and the Medicine entries in druginfoList. All String fields
 * default to empty text and druginfoList to null. No method computes a total from the list, so the
 * totals and the list are filled independently by setters. toString builds a readable dump of
 * selected fields.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 药品报价
 */
public class Quotation implements Serializable {

	private static final long serialVersionUID = 1L;
	private String store_code = "";// 药房编码
	private String store_name = "";// 药房名称
	private String address = "";// 药房地址
	private String telephone = "";// 电话
	private String distance = "";//距离
	private String total_tenderprice = "";//挂网总价
	private String total_price = "";// 总金额
	private String fact_price = "";// 实际金额
	private String voucher_price = "";// 优惠金额
	private String price="";
	private String total_store_price = ""; //药房批发价
	/**
	 * min_distance and min_price are plain text slots; nothing here compares quotations to fill
	 * them.
	 */
	private String min_distance = ""; //最小距离
	private String min_price = "";// 最小总金额
	/**
	 * getDruginfoList returns this same list, so edits made through it change the quote.
	 */
	private List<Medicine> druginfoList; // 报价列表

	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public List<Medicine> getDruginfoList() {
		return druginfoList;
	}

	public void setDruginfoList(List<Medicine> druginfoList) {
		this.druginfoList = druginfoList;
	}

	
	public String getMin_distance() {
		return min_distance;
	}

	public void setMin_distance(String min_distance) {
		this.min_distance = min_distance;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getTotal_store_price() {
		return total_store_price;
	}

	public void setTotal_store_price(String total_store_price) {
		this.total_store_price = total_store_price;
	}

	/**
	 * Covers store_code, store_name, address, telephone, distance, total_price, min_distance,
	 * min_price and druginfoList. fact_price, voucher_price, price, total_store_price and
	 * total_tenderprice are left out of the text.
	 */
	public String toString() {
		return "Quotation [store_code=" + store_code + ", store_name="
				+ store_name + ", address=" + address + ", telephone="
				+ telephone + ", distance=" + distance + ", total_price="
				+ total_price + ", min_distance=" + min_distance +
				", min_price=" + min_price + ", druginfoList="
				+ druginfoList + "]";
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotal_tenderprice() {
		return total_tenderprice;
	}

	public void setTotal_tenderprice(String total_tenderprice) {
		this.total_tenderprice = total_tenderprice;
	}

}
