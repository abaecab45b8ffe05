package com.dratetia.ruisilib.net.clientmodel;

/**
 * 病症搜索历史 (RUISIDB): the same columns as DrugHistory, in a table of its own.
 */
public class DrugLikeHistory extends DrugHistory {

	private static final long serialVersionUID = 1L;
}
