/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one location fix with its
 * kind (a fix from GPS, the network, the offline data or the cache; any other kind is a failure),
 * coordinates, accuracy radius, address and city.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeCacheLocation = 4;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;
	private final String city;

	BDLocation(int locType, double latitude, double longitude, float radius, String addrStr, String city) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
