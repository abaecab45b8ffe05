/*
 * A drug name paired with its type; both are strings and are exposed only through getters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药名及其类型
 */
public class DrugName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String drug_name;
	private String type;

	public String getDrug_name() {
		return drug_name;
	}

	public String getType() {
		return type;
	}
}
