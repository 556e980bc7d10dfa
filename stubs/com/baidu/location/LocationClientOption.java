// Stand-in for the Baidu location SDK's LocationClientOption: keeps the settings; LocationClient reads the coordinate type.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * Baidu's LocationMode also has Battery_Saving and Device_Sensors; this stub has only
	 * Hight_Accuracy.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	boolean openGps;
	boolean isNeedAddress;
	String addrType;
	boolean needDeviceDirect;
	String prodName;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
