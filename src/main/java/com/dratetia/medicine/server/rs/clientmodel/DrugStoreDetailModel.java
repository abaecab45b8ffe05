/*
 * Carries the details of one drug store as a serializable bean: identity, opening times, delivery
 * options, location, contact, collection and sale flags, and list selection state. Every field but
 * del_select is a String defaulting to empty, so coordinates, distance and flags are text that
 * callers must parse or compare themselves. Two constructors exist: a no-arg one for setter-based
 * filling and one that sets eight display fields.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 获取药店地址
 */
public class DrugStoreDetailModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String store_code="";//药店代码
	private String store_name="";//药店名称
	private String business_hours="";//营业时间
	private String distribution="";//到家方式
	private String delivery_conditions="";//配送条件
	private String distance="";//距离
	private String health_point="";//良好点评
	private String address="";//详细地址
	/**
	 * Only "1" counts as yes; the empty default and any other value read as no, so an unset store
	 * is treated as not collectively purchased.
	 */
	private String is_board="";//是否集采：[1:是；其他:否]（集采的或医保定点药店展示数据）
	/**
	 * Separate from business_hours, with its own getter and setter; neither is copied to the
	 * other, so the eight-argument constructor fills business_hours while shop_hours stays empty.
	 */
	private String shop_hours="";//营业时间
	private String telephone="";//电话
	/**
	 * Longitude and latitude are Strings, so no range such as -180..180 or -90..90 is enforced;
	 * callers computing distance must parse them.
	 */
	private String longitude="";//经度
	private String latitude="";//纬度
	private String is_collect="";//是否已收藏
	private String is_sale="";//是否可出售
	private String sale_type="";//配送类型
	private String attention_time="";//收藏时间
	private String note="";//商家须知
	private String attention_state="";//收藏提醒
	/**
	 * Primitive boolean, never null; it marks the store as selected in edit-and-delete lists and
	 * is read via isDel_select.
	 */
	private boolean del_select=false;//编辑删除时是否选中
	
	public DrugStoreDetailModel(){}
	/**
	 * Sets name, hours, delivery mode, rating, address, phone and coordinates only; store_code,
	 * distance, is_board, shop_hours, the flags, dates, note and delivery_conditions keep their
	 * empty defaults and del_select stays false.
	 */
	public DrugStoreDetailModel(String store_name,String business_hours,String distribution,String health_point,String address,String telephone,String longitude,String latitude){
		this.store_name=store_name;
		this.business_hours=business_hours;
		this.distribution=distribution;
		this.health_point=health_point;
		this.address=address;
		this.telephone=telephone;
		this.longitude=longitude;
		this.latitude=latitude;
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
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
	public String getSale_type() {
		return sale_type;
	}
	public void setSale_type(String sale_type) {
		this.sale_type = sale_type;
	}
	public String getAttention_time() {
		return attention_time;
	}
	public void setAttention_time(String attention_time) {
		this.attention_time = attention_time;
	}
	public String getAttention_state() {
		return attention_state;
	}
	public void setAttention_state(String attention_state) {
		this.attention_state = attention_state;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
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
	public boolean isDel_select() {
		return del_select;
	}
	public void setDel_select(boolean del_select) {
		this.del_select = del_select;
	}
	public String getDelivery_conditions() {
		return delivery_conditions;
	}
	public void setDelivery_conditions(String delivery_conditions) {
		this.delivery_conditions = delivery_conditions;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
}
