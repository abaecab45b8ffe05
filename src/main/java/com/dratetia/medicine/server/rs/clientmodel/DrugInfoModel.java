/*
 * Carries the full detail of one drug as a serializable bean: codes, names, packaging, rating,
 * manufacturer, sale status, distance and selection state. Most fields are Strings defaulting to
 * empty; is_perfect starts as "0", del_select as false and the int famous as 0. No method derives
 * one field from another or validates input, so flags such as is_child or is_sale hold whatever
 * string was set, and interpreting them is left to readers of the getters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药品信息
 */
public class DrugInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String drug_num = "";// 药物编号
	private String guige_code = "";// 规格代码
	private String drug_name = "";// 药品名称
	private String drug_common_name = "";// 药品通用名称
	private String drug_plate_name = "";// 药品商品名称
	private String norm_id = "";// 药品规格代码
	private String norm = "";// 规格
	private String drug_case = "";// 用药案例
	private String grade = "";// 评分
	private String sign = "";// 标识
	private String traditiona_chinese_medicine = "";// 中西药
	/**
	 * Per the encoding noted here, the empty default falls under 其他 and reads as not a children's
	 * drug; the test is exact equality with "0", so " 0" with a space also means no.
	 */
	private String is_child = "";// 是否儿童药：[0:是;其他：否]
	private String prescription = "";// 处方药
	private String exterior = "";// 性状
	private String type_code = "";// 类型代码
	private String factory_code = "";// 生产企业代码
	/**
	 * The only String field with a non-empty default: a new instance already reads as not complete
	 * ("0") until setIs_perfect("1") is called.
	 */
	private String is_perfect = "0";// 是否完善,：[0：否，1：是]
	private String company_nature = "";//OTC or 处方药
	private String pharmaceutical_factory = "";// 企业名称
	private String logo_factory = "";// 企业标示
	/**
	 * Defaults to empty rather than "0", so a reader testing equality with "1" treats an unset
	 * value as not collected, while one testing against "0" does not.
	 */
	private String is_collect = "";// 是否已被关注：[1:是;0:否]
	private String use_days = "";// 用药天数
	private String drug_form = "";// 用药须知
	private String sales_volume = "";// 月销量
	/**
	 * Only "1" means sellable; the empty default and any other string, such as "0", mean not for
	 * sale.
	 */
	private String is_sale = "";// 是否可售：[1:可以出售;其他：不能出售]
	/**
	 * Kept as a String, so no unit or numeric form is enforced here and sorting by distance needs
	 * parsing.
	 */
	private String min_distance="";//最优药店距离
	private boolean del_select=false;//编辑删除时是否选中
	/**
	 * Primitive int with no initializer, so it is 0 on a new instance and cannot be null, unlike
	 * the String fields.
	 */
	private int famous;//著名商标
	private String manufacture="";//生产地址      编辑时使用

	public String getDrug_num() {
		return drug_num;
	}

	public void setDrug_num(String drug_num) {
		this.drug_num = drug_num;
	}

	public String getDrug_name() {
		return drug_name;
	}

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public String getDrug_common_name() {
		return drug_common_name;
	}

	public void setDrug_common_name(String drug_common_name) {
		this.drug_common_name = drug_common_name;
	}

	public String getDrug_plate_name() {
		return drug_plate_name;
	}

	public void setDrug_plate_name(String drug_plate_name) {
		this.drug_plate_name = drug_plate_name;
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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTraditiona_chinese_medicine() {
		return traditiona_chinese_medicine;
	}

	public void setTraditiona_chinese_medicine(
			String traditiona_chinese_medicine) {
		this.traditiona_chinese_medicine = traditiona_chinese_medicine;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getExterior() {
		return exterior;
	}

	public void setExterior(String exterior) {
		this.exterior = exterior;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}

	public String getPharmaceutical_factory() {
		return pharmaceutical_factory;
	}

	public void setPharmaceutical_factory(String pharmaceutical_factory) {
		this.pharmaceutical_factory = pharmaceutical_factory;
	}

	public String getLogo_factory() {
		return logo_factory;
	}

	public void setLogo_factory(String logo_factory) {
		this.logo_factory = logo_factory;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getUse_days() {
		return use_days;
	}

	public void setUse_days(String use_days) {
		this.use_days = use_days;
	}

	public String getDrug_form() {
		return drug_form;
	}

	public void setDrug_form(String drug_form) {
		this.drug_form = drug_form;
	}

	public String getDrug_case() {
		return drug_case;
	}

	public void setDrug_case(String drug_case) {
		this.drug_case = drug_case;
	}

	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}

	public String getMin_distance() {
		return min_distance;
	}

	public void setMin_distance(String min_distance) {
		this.min_distance = min_distance;
	}

	public String getGuige_code() {
		return guige_code;
	}

	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}

	public boolean isDel_select() {
		return del_select;
	}

	public void setDel_select(boolean del_select) {
		this.del_select = del_select;
	}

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

	public String getIs_perfect() {
		return is_perfect;
	}

	public void setIs_perfect(String is_perfect) {
		this.is_perfect = is_perfect;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

}
