/*
 * Holds a latitude and longitude, in degrees, that subclasses set and callers only read.
 */
package com.ixrarex.EvilTransform;

/**
 * 坐标对象基类
 */
public class GeoPointer {
  protected double latitude;
  protected double longitude;

  public GeoPointer(){ }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
