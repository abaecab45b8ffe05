/*
 * Pairs a list of the latest offers and events with a count of them held as a separate string.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.NewsModel;

import java.util.List;

public class NewsResponse extends Response{
	
	private List<NewsModel> phyNewsList;//最新优惠及活动
	/**
	 * The count is set apart from the list, so nothing here keeps it equal to the list size; an
	 * unset count reads as an empty string.
	 */
	private String total_news = "";//优惠活动数量

	public List<NewsModel> getPhyNewsList() {
		return phyNewsList;
	}

	public void setPhyNewsList(List<NewsModel> phyNewsList) {
		this.phyNewsList = phyNewsList;
	}

	public String getTotal_news() {
		return total_news;
	}

	public void setTotal_news(String total_news) {
		this.total_news = total_news;
	}
}
