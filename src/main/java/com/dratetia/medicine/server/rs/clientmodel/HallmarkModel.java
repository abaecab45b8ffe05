/*
 * Pairs a title string with a list of content strings through plain accessors; the title starts as
 * "" while the content list stays null until set.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
* 商家标识
*/
public class HallmarkModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String hallmark_title = "";	//商家标识
	private List<String> hallmark_content;		//商家标识内容
	
	public String getHallmark_title() {
		return hallmark_title;
	}

	public void setHallmark_title(String hallmark_title) {
		this.hallmark_title = hallmark_title;
	}

	public List<String> getHallmark_content() {
		return hallmark_content;
	}

	public void setHallmark_content(List<String> hallmark_content) {
		this.hallmark_content = hallmark_content;
	}
	
}
