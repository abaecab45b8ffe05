/*
 * Serializable bean describing a store together with one promotion. Location, contact, opening
 * hours, delivery and score are all Strings, and sale_url is a list. String fields default to
 * empty text, while sale_url has no initializer and stays null until setSale_url is called.
 * Objects are built either empty through the no-argument constructor or with nine core values
 * through the long constructor, and the remaining fields are then filled by setters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 药房信息
 */
public class NewsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String store_code="";//药房编码
	private String store_name = "";//药房名称
	private String store_address = "";//药房地址
	private String sale_id = "";//优惠信息编码URL
	private String sale_type = "";//优惠类型
	/**
	 * Only non-String field; it is null by default, and the getter hands back the stored list
	 * itself, so changes made through it show up in this object.
	 */
	private List<String> sale_url;//优惠图片URL
	private String sale_title = "";//优惠标题
	private String sale_info = "";//优惠信息描述
	private String telephone="";//电话
	/**
	 * Coordinates and distance are text, so they must be parsed before any numeric comparison or
	 * sorting, and the empty default does not parse as a number.
	 */
	private String longitude="";//经度
	private String latitude="";//纬度
	private String distance="";//距离
	private String is_board="";//是否有店头
	/**
	 * Start and end hours are separate unparsed strings; nothing here checks that they form a
	 * valid range.
	 */
	private String shop_hours="";//营业开始时间	
	private String business_hours="";//营业结束时间
	private String distribution="";//配送方式
	private String health_point="";//市场分
	
	public NewsModel() {
	}

	/**
	 * Sets nine fields in argument order. sale_id, sale_type, sale_url, is_board, both hours
	 * fields, distribution and health_point are not parameters and keep their defaults, so they
	 * must be set afterwards.
	 */
	public NewsModel(String store_code,String store_name, String store_address,String sale_title,
			String sale_info,String telephone,String longitude,String latitude,String distance) {
		this.store_code = store_code;
		this.store_name = store_name;
		this.store_address = store_address;
		this.sale_title = sale_title;
		this.sale_info = sale_info;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
	}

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

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getSale_title() {
		return sale_title;
	}

	public void setSale_title(String sale_title) {
		this.sale_title = sale_title;
	}

	public String getSale_info() {
		return sale_info;
	}

	public void setSale_info(String sale_info) {
		this.sale_info = sale_info;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSale_id() {
		return sale_id;
	}

	public void setSale_id(String sale_id) {
		this.sale_id = sale_id;
	}

	public String getSale_type() {
		return sale_type;
	}

	public void setSale_type(String sale_type) {
		this.sale_type = sale_type;
	}

	public List<String> getSale_url() {
		return sale_url;
	}

	public void setSale_url(List<String> sale_url) {
		this.sale_url = sale_url;
	}

	public String getIs_board() {
		return is_board;
	}

	public void setIs_board(String is_board) {
		this.is_board = is_board;
	}

	public String getShop_hours() {
		return shop_hours;
	}

	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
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

}
