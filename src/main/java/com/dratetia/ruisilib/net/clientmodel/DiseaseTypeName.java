/*
 * A RUISIDB row of type_code, type_name and priority as strings, with the key kept in id.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import java.io.Serializable;

/**
 * 病症类型 (RUISIDB)
 */
public class DiseaseTypeName implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The int id defaults to 0 and has no accessors, so this class never sets or reads its key;
	 * priority likewise has only a setter.
	 */
	@Id
	private int id;
	private String type_code;
	private String type_name;
	private String priority;

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}
}
