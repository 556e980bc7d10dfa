/*
 * A WGS-84 point that converts to GCJ-02 by adding TransformUtil.delta to its coordinates.
 */
package com.ixrarex.EvilTransform;

/**
 * WGS-84坐标对象
 */
public class WSGPointer extends GeoPointer {
  public WSGPointer(double latitude, double longitude){
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public GCJPointer toGCJPointer() {
    // Points outside the rectangle are copied unchanged into the GCJ-02 object.
    if (TransformUtil.outOfChina(latitude, longitude)) {
      return new GCJPointer(latitude, longitude);
    }
    double[] delta = TransformUtil.delta(latitude, longitude);
    return new GCJPointer(latitude + delta[0], longitude + delta[1]);
  }
}
