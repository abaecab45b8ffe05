/*
 * Serializable holder pairing one drug name with a list of Store entries. Serializing it succeeds
 * only if Store is serializable too.
 */
package com.dratetia.easybuymedicine.view;

import java.io.Serializable;
import java.util.ArrayList;

public class FenDan implements Serializable {
	private String drugName;
	private ArrayList<Store> storelist;

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public ArrayList<Store> getStorelist() {
		return storelist;
	}

	public void setStorelist(ArrayList<Store> storelist) {
		this.storelist = storelist;
	}

	/**
	 * A fixed serialVersionUID keeps streams written by earlier builds of this class readable.
	 */
	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
