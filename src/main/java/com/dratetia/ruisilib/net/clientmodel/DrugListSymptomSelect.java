package com.dratetia.ruisilib.net.clientmodel;

import java.io.Serializable;

/**
 * Every field has a non-null default, so getters return a value even on a freshly built instance.
 */
public class DrugListSymptomSelect implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String otcname = "";
	private String typeName = ""; 
	private String  type_code = "";
	private String is_childtype = "";
	/**
	 * Unlike the other text fields this starts non-empty, as "西药"; set it explicitly to change or
	 * clear it.
	 */
	private String traditiona_chinese_medicine = "西药";
	/**
	 * make_place and sale_id hold numbers as text and start at "0" rather than "".
	 */
	private String make_place = "0";
	private String sale_id="0";
	private String nolosogy = "";
	private String drug_common_name = "";
	/**
	 * famous is a String here, defaulting to "0", while CollectionMode stores famous as an int.
	 */
	private String famous = "0";
	/**
	 * sort starts at "0" while distance_sort starts at "1"; the two defaults differ.
	 */
	private String sort = "0";
	/**
	 * These are the only int fields: data_sign starts at 1 and data_number at 15.
	 */
	private int data_sign = 1;
	private int data_number =15;
	private String distance_sort = "1";
	private String norm_id = "";
	private String guige_code= "";
	private String priority = "";
	private String medicine_form = "";
	
	/**
	 * @return the medicine_form
	 */
	public String getMedicine_form() {
		return medicine_form;
	}
	/**
	 * @param medicine_form the medicine_form to set
	 */
	public void setMedicine_form(String medicine_form) {
		this.medicine_form = medicine_form;
	}
	
	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	
	public String getNorm_id() {
		return norm_id;
	}
	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}
	public String getGuige_code() {
		return guige_code;
	}
	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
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
	/**
	 * The getter and setter for is_childtype are split around the sale_id accessors.
	 */
	public String getSale_id() {
		return sale_id;
	}
	public void setSale_id(String sale_id) {
		this.sale_id = sale_id;
	}
	/**
	 * @param is_childtype the is_childtype to set
	 */
	public void setIs_childtype(String is_childtype) {
		this.is_childtype = is_childtype;
	}
	/**
	 * @return the traditiona_chinese_medicine
	 */
	public String getTraditiona_chinese_medicine() {
		return traditiona_chinese_medicine;
	}
	/**
	 * @param traditiona_chinese_medicine the traditiona_chinese_medicine to set
	 */
	public void setTraditiona_chinese_medicine(String traditiona_chinese_medicine) {
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
	}
	/**
	 * @return the make_place
	 */
	public String getMake_place() {
		return make_place;
	}
	/**
	 * @param make_place the make_place to set
	 */
	public void setMake_place(String make_place) {
		this.make_place = make_place;
	}
	/**
	 * @return the nolosogy
	 */
	public String getNolosogy() {
		return nolosogy;
	}
	/**
	 * @param nolosogy the nolosogy to set
	 */
	public void setNolosogy(String nolosogy) {
		this.nolosogy = nolosogy;
	}
	/**
	 * @return the drug_common_name
	 */
	public String getDrug_common_name() {
		return drug_common_name;
	}
	/**
	 * @param drug_common_name the drug_common_name to set
	 */
	public void setDrug_common_name(String drug_common_name) {
		this.drug_common_name = drug_common_name;
	}
	/**
	 * @return the famous
	 */
	public String getFamous() {
		return famous;
	}
	/**
	 * @param famous the famous to set
	 */
	public void setFamous(String famous) {
		this.famous = famous;
	}
	/**
	 * @return the data_sign
	 */
	public int getData_sign() {
		return data_sign;
	}
	/**
	 * @param data_sign the data_sign to set
	 */
	public void setData_sign(int data_sign) {
		this.data_sign = data_sign;
	}
	/**
	 * @return the data_number
	 */
	public int getData_number() {
		return data_number;
	}
	/**
	 * @param data_number the data_number to set
	 */
	public void setData_number(int data_number) {
		this.data_number = data_number;
	}
	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}
	/**
	 * @param sort the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}
	/**
	 * @return the distance_sort
	 */
	public String getDistance_sort() {
		return distance_sort;
	}
	/**
	 * @param distance_sort the distance_sort to set
	 */
	public void setDistance_sort(String distance_sort) {
		this.distance_sort = distance_sort;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * @return the otcname
	 */
	public String getOtcname() {
		return otcname;
	}
	/**
	 * @param otcname the otcname to set
	 */
	public void setOtcname(String otcname) {
		this.otcname = otcname;
	}
	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}
	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
