/*
 * Stand-in for the Baidu search SDK's PoiResult (com.baidu.mapapi.search.poi): one page of places
 * found; the list is null when nothing was found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> allPoi;
	private final int pageCapacity;

	PoiResult(List<PoiInfo> allPoi, int pageCapacity) {
		this.allPoi = allPoi;
		this.pageCapacity = pageCapacity;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getCurrentPageCapacity() {
		return pageCapacity;
	}
}
