/*
 * Serializable pair of an id and an info string, built either empty or through the two-argument
 * constructor.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药品单位列表
 */
public class UniteModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String unite_id="";//单位ID
	private String unite_info="";//单位信息
	
	
	public UniteModel() {
	}

	/**
	 * Stores both arguments unchanged, so a null argument replaces the empty default.
	 */
	public UniteModel(String unite_id,String unite_info){
		this.unite_id = unite_id;
		this.unite_info = unite_info;
	}
	
	public String getUnite_id() {
		return unite_id;
	}
	public void setUnite_id(String unite_id) {
		this.unite_id = unite_id;
	}
	public String getUnite_info() {
		return unite_info;
	}
	public void setUnite_info(String unite_info) {
		this.unite_info = unite_info;
	}

	
}
