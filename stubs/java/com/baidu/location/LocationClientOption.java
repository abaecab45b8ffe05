/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): how a
 * LocationClient locates (mode, coordinate type, whether an address is wanted).
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	boolean needAddress = false;
	String coorType = "bd09ll";

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
