/*
 * A response for drug lists that carries the list itself, a total count as text, one drug type
 * record and a message string.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugTypeModel;

import java.util.List;

public class DrugResponse extends Response {

	private List<DrugInfoModel> druginfoList;

	/**
	 * The total is set separately from the list, so nothing keeps it equal to the list's size.
	 */
	private String total_drug = "";

	/**
	 * Unlike the string fields, this record starts as null.
	 */
	private DrugTypeModel druginfoType;

	/**
	 * The message is free text that defaults to empty, and nothing here restricts its values.
	 */
	private String message = "";// 标识

	public List<DrugInfoModel> getDruginfoList() {
		return druginfoList;
	}

	public void setDruginfoList(List<DrugInfoModel> druginfoList) {
		this.druginfoList = druginfoList;
	}

	public String getTotal_drug() {
		return total_drug;
	}

	public void setTotal_drug(String total_drug) {
		this.total_drug = total_drug;
	}

	public DrugTypeModel getDruginfoType() {
		return druginfoType;
	}

	public void setDruginfoType(DrugTypeModel druginfoType) {
		this.druginfoType = druginfoType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
