/*
 * Query parameters for finding pharmacies that stock one product. norm_id picks the product. The
 * other fields filter by stock, location and distance, medical insurance, opening hours, delivery
 * and spec, and sort and a data_sign and data_number pair order and page the results. Unlike
 * DrugModel, this class declares its own longitude, latitude and distance fields and overrides the
 * BaseModel accessors to use them. Values set through either reference type therefore end up in
 * these local fields.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 查询商家接口参数
 *************************************************************
*/

public class DrugStoreModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/* 商品编码 */
	private String norm_id = "";
	
	/* 0-有货；1-无货 */
	private String is_sale = "";
	
	/* 经度 */
	private String longitude = "";
	
	/* 纬度 */
	private String latitude = "";
	
	//距离
	private String distance = "";
	
	/* 0-是医保；1-否 */
	private String medicare = "";
	
	/* 营业时间，以HH:mm为单位的时间字符串 */
	private String business_hours = "";
	
	/*  是否提供配送 ,0-否,1-是 */
	private String distribution = "";
	
	/* 规格 */
	private String norm = "";
	
	private String sort = "";
	
	private String data_sign = "";
	
	private String data_number = "";

	public String getData_sign() {
		return data_sign;
	}

	public void setData_sign(String data_sign) {
		this.data_sign = data_sign;
	}

	public String getData_number() {
		return data_number;
	}

	public void setData_number(String data_number) {
		this.data_number = data_number;
	}
	

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}

	@Override
	public String getLongitude() {
		return longitude;
	}

	@Override
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public String getLatitude() {
		return latitude;
	}

	@Override
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	/* 距离  */
	@Override
	public String getDistance() {
		return distance;
	}

	@Override
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMedicare() {
		return medicare;
	}

	public void setMedicare(String medicare) {
		this.medicare = medicare;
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
	
}
