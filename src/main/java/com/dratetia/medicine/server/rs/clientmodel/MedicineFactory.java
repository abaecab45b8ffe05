/*
 * Serializable holder for three text attributes, mf_name, mf_code and drug_plate_name, with plain
 * accessors. Unlike most sibling models these fields have no initializer, so each getter returns
 * null until its setter runs.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

public class MedicineFactory  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String  mf_name;
	private String  mf_code;
	private String  drug_plate_name;
	public String getMf_name() {
		return mf_name;
	}
	public void setMf_name(String mf_name) {
		this.mf_name = mf_name;
	}
	public String getMf_code() {
		return mf_code;
	}
	public void setMf_code(String mf_code) {
		this.mf_code = mf_code;
	}
	public String getDrug_plate_name() {
		return drug_plate_name;
	}
	public void setDrug_plate_name(String drug_plate_name) {
		this.drug_plate_name = drug_plate_name;
	}
	

}
