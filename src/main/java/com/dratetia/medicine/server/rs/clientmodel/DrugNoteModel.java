/*
 * Holds one titled section of a drug's detail leaflet as a serializable bean, with both fields
 * defaulting to empty strings.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 药物信息
 */
public class DrugNoteModel implements Serializable {
	private static final long serialVersionUID = 5833643591112760222L;
	private String leaflet_title = "";// 药物详情标题
	private String leaflet_content = "";// 药物详情内容

	public DrugNoteModel() {
	}

	/**
	 * Sets both fields at once; the no-arg constructor leaves them empty for later setter calls.
	 */
	public DrugNoteModel(String leaflet_title, String leaflet_content) {
		this.leaflet_title = leaflet_title;
		this.leaflet_content = leaflet_content;
	}

	public String getLeaflet_title() {
		return leaflet_title;
	}

	public void setLeaflet_title(String leaflet_title) {
		this.leaflet_title = leaflet_title;
	}

	public String getLeaflet_content() {
		return leaflet_content;
	}

	public void setLeaflet_content(String leaflet_content) {
		this.leaflet_content = leaflet_content;
	}
}
