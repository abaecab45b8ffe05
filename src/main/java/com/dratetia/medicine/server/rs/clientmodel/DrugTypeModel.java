/*
 * Describes one drug type: a code and name, text fields for synopsis, detail and effect, and
 * several lists, including nested CuretenetModel and MixIllnessModel entries. String fields start
 * as "" but every list starts null, so a consumer must null-check any list it did not set. The
 * accessors store and return the list references handed to them without copying.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

public class DrugTypeModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private String drugType_code = "";
	private String drugType_name = "";
	private String drugType_synopsis = "";
	private String drugType_detail = "";
	private List<String> cnosology;
	private List<String> wnosology;
	private List<CuretenetModel> curetenetList;
	private String effect = "";
	
	private List<String> cformList;
	private List<String> wformList;
    
	private List<MixIllnessModel> mixIllnessList;

	/**
	 * Keeps every field at its default; it must be declared explicitly because declaring the
	 * two-argument constructor removes Java's implicit no-argument one.
	 */
	public DrugTypeModel() {

	}

	/**
	 * Sets only code and name; the other strings stay "" and every list stays null.
	 */
	public DrugTypeModel(String drugType_code, String drugType_name) {
		this.drugType_code = drugType_code;
		this.drugType_name = drugType_name;
	}

	public String getDrugType_code() {
		return drugType_code;
	}

	public void setDrugType_code(String drugType_code) {
		this.drugType_code = drugType_code;
	}

	public String getDrugType_name() {
		return drugType_name;
	}

	public void setDrugType_name(String drugType_name) {
		this.drugType_name = drugType_name;
	}

	public String getDrugType_synopsis() {
		return drugType_synopsis;
	}

	public void setDrugType_synopsis(String drugType_synopsis) {
		this.drugType_synopsis = drugType_synopsis;
	}

	public List<MixIllnessModel> getMixIllnessList() {
		return mixIllnessList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getMixIllnessList.
	 */
	public void setMixIllnessList(List<MixIllnessModel> mixIllnessList) {
		this.mixIllnessList = mixIllnessList;
	}

	public List<CuretenetModel> getCuretenetList() {
		return curetenetList;
	}

	public void setCuretenetList(List<CuretenetModel> curetenetList) {
		this.curetenetList = curetenetList;
	}

	public String getDrugType_detail() {
		return drugType_detail;
	}

	public void setDrugType_detail(String drugType_detail) {
		this.drugType_detail = drugType_detail;
	}

	public List<String> getCnosology() {
		return cnosology;
	}

	public void setCnosology(List<String> cnosology) {
		this.cnosology = cnosology;
	}

	public List<String> getWnosology() {
		return wnosology;
	}

	public void setWnosology(List<String> wnosology) {
		this.wnosology = wnosology;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public List<String> getCformList() {
		return cformList;
	}

	public void setCformList(List<String> cformList) {
		this.cformList = cformList;
	}

	public List<String> getWformList() {
		return wformList;
	}

	public void setWformList(List<String> wformList) {
		this.wformList = wformList;
	}
	
}
