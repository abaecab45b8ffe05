package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 类名称：CollectionMode
 * 功能：收藏表
 */
public class CollectionMode implements Serializable{

	/**
	 * Java serialization uses this value to match stored objects to the class; keep it at 1 unless
	 * old serialized data should stop loading.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	private int id = 0;
	/**
	 * famous is an int here, defaulting to 0, while DrugListSymptomSelect keeps famous as a
	 * String.
	 */
	private int  famous;
	/**
	 * Text fields start as empty strings, not null, so getters return "" unless a setter stored
	 * something else.
	 */
	private String collectionName="";
	private String factory="";//  厂商名
	/**
	 * The field name starts with a capital A while the accessors say attention_time; renaming the
	 * field changes the Java-serialized form of this class.
	 */
	private String Attention_time="";
	/**
	 * Starts false; nothing in this class sets it except setDel_Select.
	 */
	private boolean del_Select = false;
	/**
	 * This is the only text field with a non-empty default: it reads "1" until setAttention_state
	 * changes it.
	 */
	private String attention_state = "1";
	private String collectId = "";
	private String traditiona_chinese_medicine = "";
	private String is_child = "";
	private String prescription = "";
	private String exterior = "";
	private String logo_factory = "";
	private String sign = "";
	/**
	 * Distance is held as text, so any numeric comparison or sorting must parse it first.
	 */
	private String distance = "";
	private String address = "";
	private String shop_hours = "";
	private String telephone = "";
	private String is_sale = "";
	private String  business_hours = "";
	private String distribution = "";
	private String health_point = "";
	private String store_code = "";
	/**
	 * Latitude and longitude are strings; an empty value means none was set, and arithmetic needs
	 * parsing first.
	 */
	private String latitude = "";
	private String longitude = "";
	private String  company_nature = "";
	private String  manufacture = "";
	private String operationCode = "";
	
	
	
	public int getFamous() {
		return famous;
	}
	public void setFamous(int famous) {
		this.famous = famous;
	}
	public String getCompany_nature() {
		return company_nature;
	}
	public void setCompany_nature(String company_nature) {
		this.company_nature = company_nature;
	}
	public String getManufacture() {
		return manufacture;
	}
	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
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
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getStore_code() {
		return store_code;
	}
	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getShop_hours() {
		return shop_hours;
	}
	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
	/**
	 * @return the sign
	 */
	public String getSign() {
		return sign;
	}
	/**
	 * @param sign the sign to set
	 */
	public void setSign(String sign) {
		this.sign = sign;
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
	 * @return the is_child
	 */
	public String getIs_child() {
		return is_child;
	}
	/**
	 * @param is_child the is_child to set
	 */
	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}
	/**
	 * @return the prescription
	 */
	public String getPrescription() {
		return prescription;
	}
	/**
	 * @param prescription the prescription to set
	 */
	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}
	/**
	 * @return the exterior
	 */
	public String getExterior() {
		return exterior;
	}
	/**
	 * @param exterior the exterior to set
	 */
	public void setExterior(String exterior) {
		this.exterior = exterior;
	}
	/**
	 * @return the logo_factory
	 */
	public String getLogo_factory() {
		return logo_factory;
	}
	/**
	 * @param logo_factory the logo_factory to set
	 */
	public void setLogo_factory(String logo_factory) {
		this.logo_factory = logo_factory;
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the collectionName
	 */
	public String getCollectionName() {
		return collectionName;
	}
	/**
	 * @param collectionName the collectionName to set
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
	/**
	 * @return the attention_time
	 */
	public String getAttention_time() {
		return Attention_time;
	}
	/**
	 * @param attention_time the attention_time to set
	 */
	public void setAttention_time(String attention_time) {
		// The parameter name differs from the field only in case, so this assignment targets the
		// field without this.
		Attention_time = attention_time;
	}
	/**
	 * @return the del_Select
	 */
	public boolean isDel_Select() {
		return del_Select;
	}
	/**
	 * @param del_Select the del_Select to set
	 */
	public void setDel_Select(boolean del_Select) {
		this.del_Select = del_Select;
	}

	/**
	 * @return the attention_state
	 */
	public String getAttention_state() {
		return attention_state;
	}
	/**
	 * @param attention_state the attention_state to set
	 */
	public void setAttention_state(String attention_state) {
		this.attention_state = attention_state;
	}
	/**
	 * @return the collectId
	 */
	public String getCollectId() {
		return collectId;
	}
	/**
	 * @param collectId the collectId to set
	 */
	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	/**
	 * @return the operationCode
	 */
	public String getOperationCode() {
		return operationCode;
	}
	/**
	 * @param operationCode the operationCode to set
	 */
	public void setOperationCode(String operationCode) {
		this.operationCode = operationCode;
	}
	/**
	 * @return the factory
	 */
	public String getFactory() {
		return factory;
	}
	/**
	 * @param factory the factory to set
	 */
	public void setFactory(String factory) {
		this.factory = factory;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
