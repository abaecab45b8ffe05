/*
 * One row of table_jiucuo as a plain bean with no database annotations and no Serializable, each
 * field having a getter and a setter.
 */
package com.dratetia.ruisilib.net.clientmodel;

/**
 * 纠错次数 (drugname.db3, table_jiucuo)
 */
public class JiuCuo {

	private String useid;
	private String storeid;
	private String type;
	/**
	 * number is the only int; ids, type and time are all strings, so time is parsed or compared by
	 * the caller.
	 */
	private int number;
	private String time;

	public String getUseid() {
		return useid;
	}

	public void setUseid(String useid) {
		this.useid = useid;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
