/*
 * Request parameters on top of BaseModel with sex and age as strings; both start as "", so a
 * getter returns an empty string, not null, until a setter changes it.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/**
 * 完善会员资料参数
 */
public class MemberInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String sex = "";
	private String age = "";

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
