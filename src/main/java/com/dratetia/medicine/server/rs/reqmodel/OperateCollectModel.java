/*
 * Parameters for adding or removing a favourite. collect_type chooses between a store, named by
 * store_code, and a product, named by norm_id, and collection_behavior chooses between adding and
 * cancelling. collect_id and attention_time describe an existing favourite record. Every field
 * defaults to an empty string, so an omitted code matches neither listed value.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 操作商店，商品收藏列表
 *************************************************************
*/

public class OperateCollectModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/* 药品名称编码 */
	private String norm_id = "";
	
	/* 商店编码 */
	private String store_code = "";
	
	/* 百度用户id */
	private String baidu_uid = "";
	
	/*  0-商店收藏 1-商品收藏 */
	private String collect_type = "";

	/* 0-取消收藏 1-添加收藏 */
	private String collection_behavior = "";
	
	/* 收藏时间 */
	private String attention_time = "";
	
	/* 收藏记录编号 */
	private String collect_id = "";
	
	
	public String getBaidu_uid() {
		return baidu_uid;
	}

	public void setBaidu_uid(String baidu_uid) {
		this.baidu_uid = baidu_uid;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getCollection_behavior() {
		return collection_behavior;
	}

	public void setCollection_behavior(String collection_behavior) {
		this.collection_behavior = collection_behavior;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getAttention_time() {
		return attention_time;
	}

	public void setAttention_time(String attention_time) {
		this.attention_time = attention_time;
	}

	public String getCollect_type() {
		return collect_type;
	}

	public void setCollect_type(String collect_type) {
		this.collect_type = collect_type;
	}
}
