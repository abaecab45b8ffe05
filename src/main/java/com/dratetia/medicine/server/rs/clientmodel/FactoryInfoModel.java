/*
 * Carries a drug manufacturer's profile: name, code, URL, detail text, logo and several
 * descriptive text fields, plus an Integer famous and an is_perfect string. Most string setters
 * ignore null, so those fields start as "" and can never become null through a setter. setFamous
 * and setIs_perfect have no such check and store null as given.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

public class FactoryInfoModel implements Serializable {

	/**
	 * The same literal appears in IntegralInfoModel and IntegralListModel; each class's serialized
	 * form is checked only against its own constant.
	 */
	private static final long serialVersionUID = -2199236968665010001L;

	private String pharmaceutical_factory = "";
	private String factory_code = "";
	private String factory_url = "";
	private String factory_detail = "";
	private String factory_reputation = "";
	private String factory_responsibility = "";
	private String factory_hallmark = "";
	private String factory_art = "";
	private String factory_envoy = "";
	private String company_nature = "";
	/**
	 * Starts at 0 rather than null, so an unset instance unboxes without error; calling
	 * setFamous(null) removes that guarantee.
	 */
	private Integer famous = 0;
	private String factory_logo = "";
	/**
	 * Starts as the text "0", not as "" like the other strings.
	 */
	private String is_perfect = "0";

	public String getFactory_url() {
		return factory_url;
	}

	public void setFactory_url(String factory_url) {
		// A null argument is skipped: with a current value of "a", setFactory_url(null) leaves
		// "a", while an empty string is stored.
		if(factory_url !=null)
		this.factory_url = factory_url;
	}

	public String getFactory_detail() {
		return factory_detail;
	}

	public void setFactory_detail(String factory_detail) {
		if(factory_detail !=null)
		this.factory_detail = factory_detail;
	}

	public String getFactory_logo() {
		return factory_logo;
	}

	public void setFactory_logo(String factory_logo) {
		if(factory_logo !=null)
		this.factory_logo = factory_logo;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factory_code) {
		if(factory_code !=null)
		this.factory_code = factory_code;
	}

	public String getFactory_hallmark() {
		return factory_hallmark;
	}

	public void setFactory_hallmark(String factory_hallmark) {
		if(factory_hallmark !=null)
		this.factory_hallmark = factory_hallmark;
	}

	public String getFactory_reputation() {
		return factory_reputation;
	}

	public void setFactory_reputation(String factory_reputation) {
		if(factory_reputation !=null)
		this.factory_reputation = factory_reputation;
	}

	public String getFactory_responsibility() {
		return factory_responsibility;
	}

	public void setFactory_responsibility(String factory_responsibility) {
		if(factory_responsibility !=null)
		this.factory_responsibility = factory_responsibility;
	}

	public String getFactory_envoy() {
		return factory_envoy;
	}

	public void setFactory_envoy(String factory_envoy) {
		if(factory_envoy !=null)
		this.factory_envoy = factory_envoy;
	}

	public String getFactory_art() {
		return factory_art;
	}

	public void setFactory_art(String factory_art) {
		if(factory_art !=null)
		this.factory_art = factory_art;
	}

	public String getPharmaceutical_factory() {
		return pharmaceutical_factory;
	}

	public void setPharmaceutical_factory(String pharmaceutical_factory) {
		if(pharmaceutical_factory !=null)
		this.pharmaceutical_factory = pharmaceutical_factory;
	}

	public Integer getFamous() {
		return famous;
	}

	public void setFamous(Integer famous) {
		this.famous = famous;
	}

	public String getCompany_nature() {
		return company_nature;
	}

	public void setCompany_nature(String company_nature) {
		if(company_nature !=null)
		this.company_nature = company_nature;
	}

	public String getIs_perfect() {
		return is_perfect;
	}

	public void setIs_perfect(String is_perfect) {
		this.is_perfect = is_perfect;
	}

}
