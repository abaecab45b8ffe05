/*
 * Holds one row of drug-at-store data as a serializable bean: the drug and its pack fields, a
 * store's contact details and hours, coordinates, several price fields and a set of is_ fields,
 * all kept as text except distance. Each field has a plain getter and setter with no checks or
 * conversion, so whatever a setter receives, null included, is returned unchanged. Most string
 * fields start as an empty string, so a fresh instance reads back "" for them rather than null;
 * distance, is_sale and latitude start as null instead.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

public class DrugStoreParam implements Serializable{
	/**
	 * An explicit value stops Java serialization from computing one from the class shape, so
	 * adding a method does not by itself make earlier serialized streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String drug_name = "";
	private String use_days = "";
	private String pharmaceutical_factory = "";
	/**
	 * An Integer rather than an int, so an unset distance stays null; a caller that unboxes it
	 * must check for null first.
	 */
	private Integer distance;
	private String norm = "";
	private String norm_id = "";
	/**
	 * The price fields are plain strings: nothing here parses, compares or rounds them, so a value
	 * such as "12.50" is stored and returned exactly as set.
	 */
	private String price = "";
	private String store_name = "";
	private String address = "";
	private String store_code = "";
    private String telephone = "";
    private String business_hours = "";
    private String distribution = "";
    private String health_point = "";
    /**
     * Left null by default, unlike the other is_ fields, which start as "".
     */
    private String is_sale;
    private String  is_board = "";
	private String longitude = "";
	/**
	 * Starts null while longitude starts as "", so a fresh instance reports the coordinate pair as
	 * ("", null).
	 */
	private String latitude;
	private String is_collect = "";
	private String guige_code = "";
	private String shop_hours = "";
	private String former_price = "";
	
	private String is_special = "";
	/**
	 * is_min_distance and is_min_price are only set by callers; this class never derives them from
	 * distance or any price field.
	 */
	private String is_min_distance = "";
	private String is_min_price = "";
	private String min_price = "";
	private String fact_price = "";
	private String voucher_price = "";
    private String tenderprice = "";
	
	
	public String getDrug_name() {
		return drug_name;
	}
	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}
	public String getUse_days() {
		return use_days;
	}
	public void setUse_days(String use_days) {
		this.use_days = use_days;
	}
	public String getNorm() {
		return norm;
	}
	public void setNorm(String norm) {
		this.norm = norm;
	}
	public String getNorm_id() {
		return norm_id;
	}
	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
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
	public String getStore_code() {
		return store_code;
	}
	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}
	public String getPharmaceutical_factory() {
		return pharmaceutical_factory;
	}
	public void setPharmaceutical_factory(String pharmaceutical_factory) {
		this.pharmaceutical_factory = pharmaceutical_factory;
	}
	public Integer getDistance() {
		return distance;
	}
	/**
	 * Accepts null, which puts distance back into its initial unset state.
	 */
	public void setDistance(Integer distance) {
		this.distance = distance;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getBusiness_hours() {
		return business_hours;
	}
	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}
	public String getDistribution() {
		return distribution;
	}
	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}
	public String getHealth_point() {
		return health_point;
	}
	public void setHealth_point(String health_point) {
		this.health_point = health_point;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
	public String getIs_board() {
		return is_board;
	}
	public void setIs_board(String is_board) {
		this.is_board = is_board;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * Static accessor for the serialization constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getShop_hours() {
		return shop_hours;
	}
	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public String getGuige_code() {
		return guige_code;
	}
	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}
	public String getFormer_price() {
		return former_price;
	}
	public void setFormer_price(String former_price) {
		this.former_price = former_price;
	}
	public String getIs_special() {
		return is_special;
	}
	public void setIs_special(String is_special) {
		this.is_special = is_special;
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
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public String getIs_min_distance() {
		return is_min_distance;
	}
	public void setIs_min_distance(String is_min_distance) {
		this.is_min_distance = is_min_distance;
	}
	public String getIs_min_price() {
		return is_min_price;
	}
	public void setIs_min_price(String is_min_price) {
		this.is_min_price = is_min_price;
	}
	public String getTenderprice() {
		return tenderprice;
	}
	public void setTenderprice(String tenderprice) {
		this.tenderprice = tenderprice;
	}
    
    
    
    
}
