/*
 * Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi.search.core): the outcome of a
 * search, read from its public error field.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
