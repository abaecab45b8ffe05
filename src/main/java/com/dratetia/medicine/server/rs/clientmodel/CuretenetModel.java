/*
 * Holds one titled block of medication-guidance text as a serializable bean with only the implicit
 * no-arg constructor, so both fields start empty and are filled through setters.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 用药净因
 */
public class CuretenetModel implements Serializable {
	private static final long serialVersionUID = 5833643591112760222L;
	private String cure_title = "";// 标题
	private String cure_content = "";// 内容

	public String getCure_title() {
		return cure_title;
	}

	public void setCure_title(String cure_title) {
		this.cure_title = cure_title;
	}

	public String getCure_content() {
		return cure_content;
	}

	public void setCure_content(String cure_content) {
		this.cure_content = cure_content;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
