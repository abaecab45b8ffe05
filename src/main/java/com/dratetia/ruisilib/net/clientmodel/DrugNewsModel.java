package com.dratetia.ruisilib.net.clientmodel;

import java.io.Serializable;
import java.util.List;

public class DrugNewsModel  implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sale_title = "";
	private String drug_name = "";
	private String norm_id = "";
	private String sale_info = "";
	private String sale_id = "";
	/**
	 * Start and end dates are plain strings; no format or ordering between them is checked here.
	 */
	private String sale_start_date = "";
	private String sale_end_date = "";
	/**
	 * This is the only field without a default: it stays null until setSale_url is called, so
	 * check for null before iterating.
	 */
	private List<String> sale_url;
	private String sale_type = "";
	
	/**
	 * @return the sale_title
	 */
	public String getSale_title() {
		return sale_title;
	}
	/**
	 * @param sale_title the sale_title to set
	 */
	public void setSale_title(String sale_title) {
		this.sale_title = sale_title;
	}
	/**
	 * @return the drug_name
	 */
	public String getDrug_name() {
		return drug_name;
	}
	/**
	 * @param drug_name the drug_name to set
	 */
	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}
	/**
	 * @return the norm_id
	 */
	public String getNorm_id() {
		return norm_id;
	}
	/**
	 * @param norm_id the norm_id to set
	 */
	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}
	/**
	 * @return the sale_info
	 */
	public String getSale_info() {
		return sale_info;
	}
	/**
	 * @param sale_info the sale_info to set
	 */
	public void setSale_info(String sale_info) {
		this.sale_info = sale_info;
	}
	/**
	 * @return the sale_id
	 */
	public String getSale_id() {
		return sale_id;
	}
	/**
	 * @param sale_id the sale_id to set
	 */
	public void setSale_id(String sale_id) {
		this.sale_id = sale_id;
	}
	/**
	 * @return the sale_type
	 */
	public String getSale_type() {
		return sale_type;
	}
	/**
	 * @param sale_type the sale_type to set
	 */
	public void setSale_type(String sale_type) {
		this.sale_type = sale_type;
	}
	/**
	 * @return the sale_start_date
	 */
	public String getSale_start_date() {
		return sale_start_date;
	}
	/**
	 * @param sale_start_date the sale_start_date to set
	 */
	public void setSale_start_date(String sale_start_date) {
		this.sale_start_date = sale_start_date;
	}
	/**
	 * @return the sale_end_date
	 */
	public String getSale_end_date() {
		return sale_end_date;
	}
	/**
	 * @param sale_end_date the sale_end_date to set
	 */
	public void setSale_end_date(String sale_end_date) {
		this.sale_end_date = sale_end_date;
	}
	/**
	 * @return the sale_url
	 */
	public List<String> getSale_url() {
		// Returns the stored list itself, so changes made by the caller are visible in this
		// object.
		return sale_url;
	}
	/**
	 * @param sale_url the sale_url to set
	 */
	public void setSale_url(List<String> sale_url) {
		// Keeps the caller's list reference rather than a copy.
		this.sale_url = sale_url;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
