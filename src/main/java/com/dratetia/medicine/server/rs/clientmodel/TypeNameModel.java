/*
 * Serializable node of a type tree. Each instance has a name, a code, a child flag, a priority
 * string and an optional list of child nodes of the same class, so nesting can go to any depth.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 症状添加信息
 * 
 */
public class TypeNameModel implements Serializable {
	private static final long serialVersionUID = 5833643591112760222L;

	private String type_name = "";// 类型名称
	private String type_code = "";// 类型编码
	private String is_childtype = "";// 是否有子关系
	private String priority = "";// 顺序
	/**
	 * Null until set; is_childtype is separate text and is not derived from whether this list is
	 * empty.
	 */
	private List<TypeNameModel> type_children;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getIs_childtype() {
		return is_childtype;
	}

	public void setIs_childtype(String is_childtype) {
		this.is_childtype = is_childtype;
	}

	public List<TypeNameModel> getType_children() {
		return type_children;
	}

	public void setType_children(List<TypeNameModel> type_children) {
		this.type_children = type_children;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

}
