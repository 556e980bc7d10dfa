// Stand-in for the AMap location SDK's AMapLocException: the error of a fix; only good fixes are delivered, so its code is 0.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
