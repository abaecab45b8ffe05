/*
 * Parameters for requests about a pharmacy: store code, sale contact id and sale type, inquiry id,
 * a message term, sorting, and a data_sign and data_number pair. Every field is a string that
 * starts empty, so an omitted value reads as "". Coded values such as is_sale and sale_type must
 * be compared as strings.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 获取商家名列表参数
 *************************************************************
*/

public class DrugstoreParam extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/**	药店编号	*/
	private String store_code = "";
	
	/**	药店色彩倾向	0-红色，1-紫色，2-蓝色	*/
	private String is_sale = "";
	
	/**	直接沟通编码	*/
	private String sale_id = "";
	
	/**	销售类型	0-全部，1-拨打电话，2-进入商家主页	*/
	private String sale_type = "";
	
	/**	由系统生成的商家药品的编号	*/
	private String inquiry_id = "";
	
	/**	留言内容	*/
	private String term = "";
	
	private String sort="";
	
	private String data_sign = "";
	
	private String data_number = "";
	

	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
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

	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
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
}
