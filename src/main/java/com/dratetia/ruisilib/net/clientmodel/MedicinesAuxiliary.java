package com.dratetia.ruisilib.net.clientmodel;

/**
 * A drug name of drugname.db3 with its type; otc is what a push message brings.
 */
public class MedicinesAuxiliary {

	private String name;
	private String type;
	private String otc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOtc() {
		return otc;
	}

	public void setOtc(String otc) {
		this.otc = otc;
	}
}
