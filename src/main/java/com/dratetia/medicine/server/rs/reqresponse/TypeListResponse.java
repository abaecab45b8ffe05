/*
 * Returns medicine categories with a version string. The list starts null and the version starts
 * empty, and each is set on its own with no check between them.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.TypeNameModel;

import java.util.List;

public class TypeListResponse extends Response{ 
	private List<TypeNameModel> typeList;//药品分类列表
	private String version_id = "";//版本更新时间

	public List<TypeNameModel> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<TypeNameModel> typeList) {
		this.typeList = typeList;
	}

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
}
