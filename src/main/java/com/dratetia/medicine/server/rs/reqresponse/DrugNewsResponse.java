/*
 * A response that pairs a list of drug news records, named phyNewsList, with a total count held as
 * text.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.DrugNewsModel;

import java.util.List;

public class DrugNewsResponse extends Response {

	private List<DrugNewsModel> phyNewsList;

	/**
	 * The total defaults to empty and is not computed from the list.
	 */
	private String total_news = "";

	public List<DrugNewsModel> getPhyNewsList() {
		return phyNewsList;
	}

	public void setPhyNewsList(List<DrugNewsModel> phyNewsList) {
		this.phyNewsList = phyNewsList;
	}

	public String getTotal_news() {
		return total_news;
	}

	public void setTotal_news(String total_news) {
		this.total_news = total_news;
	}

}
