/*
 * Query parameters for listing drugs by category: type and child-type flags, sale and distance
 * ordering, place of manufacture, dosage form, product filters, a data_sign and data_number pair,
 * and location. Every field it declares starts as an empty string. Longitude and latitude have no
 * fields in this class, so their overrides read and write the fields inherited from BaseModel.
 * Distance is declared again here, and its overridden accessors use this local copy. As a result,
 * BaseModel code that calls getDistance sees the value stored in this class.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 查询药品分类参数
 *************************************************************
*/

public class DrugModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String type_code="";
	
	private String sale_sort="";
	
	private String is_childtype="";
	
	/**
	 * The getter and setter keep this exact spelling. Any binding based on JavaBeans property
	 * names therefore looks for the key traditiona_chinese_medicine.
	 */
	private String traditiona_chinese_medicine="";
	
	private String distance_sort="";
	
	private String sort="";
	
	private String data_sign = "";
	
	private String norm_id = "";
	
	private String data_number = "";
	
	private String make_place = "";
	
	private String medicine_form = "";
	
	/**
	 * This field hides any distance field of the superclass. The overridden getDistance and
	 * setDistance below read and write this one.
	 */
	private String distance = "";

	private String nolosogy = "";
	
	private String plate_product = "";

	/* 经度 */
	@Override
	public String getLongitude() {
		// This class declares no longitude field, so the getter returns the field inherited from
		// the superclass.
		return longitude;
	}

	@Override
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/* 纬度 */
	@Override
	public String getLatitude() {
		// Like longitude, this reads the inherited latitude field, since this class declares none
		// of its own.
		return latitude;
	}

	@Override
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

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

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getIs_childtype() {
		return is_childtype;
	}

	public void setIs_childtype(String is_childtype) {
		this.is_childtype = is_childtype;
	}

	public String getTraditiona_chinese_medicine() {
		return traditiona_chinese_medicine;
	}

	public void setTraditiona_chinese_medicine(String traditiona_chinese_medicine) {
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
	}

	public String getDistance_sort() {
		return distance_sort;
	}

	public void setDistance_sort(String distance_sort) {
		this.distance_sort = distance_sort;
	}

	public String getSale_sort() {
		return sale_sort;
	}

	public void setSale_sort(String sale_sort) {
		this.sale_sort = sale_sort;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getMake_place() {
		return make_place;
	}

	public void setMake_place(String make_place) {
		this.make_place = make_place;
	}

	/**
	 * Because this method is overridden, a call made through a BaseModel reference still returns
	 * the local distance field declared above.
	 */
	@Override
	public String getDistance() {
		return distance;
	}

	@Override
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getNolosogy() {
		return nolosogy;
	}

	public void setNolosogy(String nolosogy) {
		this.nolosogy = nolosogy;
	}

	public String getPlate_product() {
		return plate_product;
	}

	public void setPlate_product(String plate_product) {
		this.plate_product = plate_product;
	}

	public String getMedicine_form() {
		return medicine_form;
	}

	public void setMedicine_form(String medicine_form) {
		this.medicine_form = medicine_form;
	}
}
