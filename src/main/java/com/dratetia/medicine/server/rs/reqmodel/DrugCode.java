/*
 * Request parameters that carry a purchase remark, a druginfo payload of drug entries held as a
 * single string, an inquiry id, and device and push identifiers. Nothing here parses druginfo.
 * Druginfo declares the same keys as fields (drug_name, pharmaceutical_factory, guige_code,
 * drug_num), and InquiryInfo holds a list of Druginfo entries.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 获取商家名列表参数
 *************************************************************
*/

public class DrugCode extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String purch_remark = "";
	
	/*
	 * 所需的药品信息 示例：{name:马来酸咪达唑仑注射液,factory:武汉人福,encode:3423143,num:5},{}
	 * 分别是
	 * 药品名 drug_name
	 * 药品生产工厂 pharmaceutical_ factory (这个厂家名字可以从query退方的接口获取)
	 * 药品编号 guige_code
	 * 数量  drug_num
	 */
	private String druginfo;

	private String collect = "";
	
	private String inquiry_id = "";
	
	//device_type 类型，0-苹果设备；1-安卓设备
	private String device_type = "";
	
	private String icon_path = "";
	
	private String channel_id = "";
	
	private String baidu_id = "";
	
	public String getPurch_remark() {
		return purch_remark;
	}

	public void setPurch_remark(String purch_remark) {
		this.purch_remark = purch_remark;
	}
	
	public String getDruginfo() {
		return druginfo;
	}

	public void setDruginfo(String druginfo) {
		this.druginfo = druginfo;
	}
	
	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getInquiry_id() {
		return inquiry_id;
	}

	public void setInquiry_id(String inquiry_id) {
		this.inquiry_id = inquiry_id;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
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

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
}
