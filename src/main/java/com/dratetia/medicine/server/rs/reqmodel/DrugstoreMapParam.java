/*
 * Adds a store name and an address to the shared BaseModel request fields. Both start empty and
 * each has a getter and setter.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 药店地图参数
 */
public class DrugstoreMapParam extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String store_name = "";
	private String address = "";

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
