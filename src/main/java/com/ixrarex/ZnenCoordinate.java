/*
 * Holds one longitude and latitude pair as mutable public doubles.
 */
package com.ixrarex;

public class ZnenCoordinate {
	public double longitude;
	public double latitude;
	
	public ZnenCoordinate(double longitude, double latitude){
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
