/*
 * Parameters for working out points on an order: store, voucher use, total price, inquiry id, a
 * semicolon-separated list of drug codes, order number, and device and push identifiers. All
 * fields are strings. Only use_voucher defaults to a non-empty value, "1", so a request that
 * leaves it unset counts as using a voucher.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
* @Description: 获取积分参数
*
*************************************************************
*/

public class IntegralModel extends BaseModel {
	
	
	private static final long serialVersionUID = 1L;
	
	/** 药店编号 */
	private String store_code = "";
	
	/**   0-不使用代金券；1-使用代金券 */
	private String use_voucher = "1";
	
	/** 订单总金额（包括城保、医保）*/
	private String total_price = "";
	
	/** 问药品时的图片id */
	private String inquiry_id = "";
	
	/** 包含所有药品在内的，药品的编号，不同药品之间用“;”分隔，
	 * 		示例：1203285333;425480387;
	 *  */
	private String order_detail = "";
	
	/** device_type类型，0-苹果设备；1-安卓设备 */
	private String device_type = "";
	
	private String channel_id = "";
	
	private String baidu_id = "";

	/** 由系统为每个订单生成的专属识别号 */
	private String order_no = "";
	

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	
	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	
	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}
	
	public String getOrder_detail() {
		return order_detail;
	}

	public void setOrder_detail(String order_detail) {
		this.order_detail = order_detail;
	}

	public String getUse_voucher() {
		return use_voucher;
	}

	public void setUse_voucher(String use_voucher) {
		this.use_voucher = use_voucher;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getBaidu_id() {
		return baidu_id;
	}

	public void setBaidu_id(String baidu_id) {
		this.baidu_id = baidu_id;
	}

}
