/*
 * Holds a point in GCJ coordinates and converts it back to WGS, either approximately with one
 * offset subtraction or by a bisection search. The search repeatedly converts a candidate WGS
 * point forward with toGCJPointer and narrows the candidate range until the result matches this
 * point.
 */
package com.ixrarex.EvilTransform;

/**
 * GCJ坐标对象
 *
 */
public class GCJPointer extends GeoPointer {
  public GCJPointer(){ }

  public GCJPointer(double latitude, double longitude){
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * 近似转换
   */
  public WSGPointer toWSGPointer() {
    WSGPointer wgsPointer;
    // Points that TransformUtil.outOfChina flags are copied unchanged.
    if (TransformUtil.outOfChina(latitude, longitude)) {
      wgsPointer = new WSGPointer(latitude, longitude);
    } else {
      double[] delta = TransformUtil.delta(latitude, longitude);
      // Approximate because the offset is computed at the GCJ point itself, not at the unknown WGS
      // point.
      wgsPointer = new WSGPointer(latitude - delta[0], longitude - delta[1]);
    }

    return wgsPointer;
  }

  /**
   * 精确转换：主要是从wgs到gcj这一步不可逆，通过对GCJ转WGS的结果逐步逼近求解
   */
  public WSGPointer toExactWSGPointer(){
    double initDelta = 0.01d;
    // The search box spans 0.01 degrees each way, so any result lies within it.
    double minLat = latitude - initDelta, minLng = longitude - initDelta;
    double maxLat = latitude + initDelta, maxLng = longitude + initDelta;
    double wgsLat, wgsLng;
    double dLat = 0d, dLng = 0d;
    WSGPointer wgsPointer = null;
    for(int i = 0; i < 30; ++i){
      wgsLat = (minLat + maxLat) / 2;
      wgsLng = (minLng + maxLng) / 2;
      wgsPointer = new WSGPointer(wgsLat, wgsLng);
      GCJPointer gcj = wgsPointer.toGCJPointer();
      dLat = gcj.getLatitude() - getLatitude();
      dLng = gcj.getLongitude() - getLongitude();
      // Returns early once both forward errors are under 0.000001 degrees.
      if(Math.abs(dLat) < 0.000001d && Math.abs(dLng) < 0.000001d){
        return wgsPointer;
      }
      System.out.println(dLat + ":" + dLng);
      // A positive error means the candidate maps too far north, so the upper latitude bound
      // drops; each axis is halved independently.
      if(dLat > 0d){
        maxLat = wgsLat;
      } else {
        minLat = wgsLat;
      }
      if(dLng > 0d){
        maxLng = wgsLng;
      } else {
        minLng = wgsLng;
      }
    }
    // If 30 halvings never meet the tolerance, the last midpoint is returned.
    return wgsPointer;
  }
}
