/*
 * Serializable request base holding eight string fields. Each starts empty rather than null and
 * has a plain getter and setter. Every request model subclasses it, adds its own parameters, and
 * inherits these.
 */
package com.dratetia.medicine.server.rs.reqmodel;

import java.io.Serializable;

/**
 * Fields that every request carries: the member, the token and the place (location is "lng,lat").
 * Longitude and latitude are protected, for the subclasses that override their accessors.
 */
public class BaseModel implements Serializable {

	/**
	 * Declared explicitly, so the serial form does not depend on an id computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Because of the empty-string defaults, an unset field reads as "" and never as null unless a
	 * setter stores null.
	 */
	private String token = "";
	private String user_id = "";
	private String location = "";
	private String appid = "";
	private String appkey = "";
	/**
	 * Protected, so subclasses can read and write these two directly as well as through the
	 * accessors.
	 */
	protected String longitude = "";
	protected String latitude = "";
	/**
	 * Kept as a string like the rest; no unit or number format is checked here.
	 */
	private String distance = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
