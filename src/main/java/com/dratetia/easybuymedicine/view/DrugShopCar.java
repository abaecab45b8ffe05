/*
 * ActiveAndroid model where each instance is one row of the "cart" table. Every field, including
 * the quantity, is stored as a String column, and the Model base class supplies persistence.
 */
package com.dratetia.easybuymedicine.view;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Table and column names are given explicitly, so renaming a Java field leaves the schema alone,
 * but changing a name attribute changes the stored column.
 */
@Table(name = "cart")
public class DrugShopCar extends Model {
	@Column(name = "guige_code")
	private String guige_code;
	@Column(name = "norm")
	private String norm;
	@Column(name = "drugname")
	private String drugName;
	@Column(name = "normid")
	private String normId;
	@Column(name = "drugfactory")
	private String drugFactory;
	@Column(name = "is_child")
	private String is_child;
	@Column(name = "exterior")
	private String exterior;
	@Column(name = "medicine")
	private String medicine;
	@Column(name = "prescription")
	private String prescription;
	/**
	 * The quantity is kept as text, so any arithmetic on it requires parsing first.
	 */
	@Column(name = "number")
	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNormId() {
		return normId;
	}

	public void setNormId(String normId) {
		this.normId = normId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugFactory() {
		return drugFactory;
	}

	public void setDrugFactory(String drugFactory) {
		this.drugFactory = drugFactory;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public String getExterior() {
		return exterior;
	}

	public void setExterior(String exterior) {
		this.exterior = exterior;
	}

	public String getMedicine() {
		return medicine;
	}

	public void setMedicine(String medicine) {
		this.medicine = medicine;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getGuige_code() {
		return guige_code;
	}

	public void setGuige_code(String guige_code) {
		this.guige_code = guige_code;
	}

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}

	/**
	 * Sets every column except guige_code and norm, which stay null until their setters are
	 * called.
	 */
	public DrugShopCar(String drugName, String normId, String drugFactory,
			String is_child, String exterior, String medicine,
			String prescription, String number) {
		super();
		this.drugName = drugName;
		this.normId = normId;
		this.drugFactory = drugFactory;
		this.is_child = is_child;
		this.exterior = exterior;
		this.medicine = medicine;
		this.prescription = prescription;
		this.number = number;
	}

	/**
	 * ActiveAndroid builds instances with this no-argument constructor when loading rows.
	 */
	public DrugShopCar() {
		super();
	}

}
