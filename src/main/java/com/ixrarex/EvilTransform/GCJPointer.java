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
    if (TransformUtil.outOfChina(latitude, longitude)) {
      wgsPointer = new WSGPointer(latitude, longitude);
    } else {
      double[] delta = TransformUtil.delta(latitude, longitude);
      // Offset is taken at the GCJ point, hence approximate.
      wgsPointer = new WSGPointer(latitude - delta[0], longitude - delta[1]);
    }

    return wgsPointer;
  }

  /**
   * 精确转换：主要是从wgs到gcj这一步不可逆，通过对GCJ转WGS的结果逐步逼近求解
   */
  public WSGPointer toExactWSGPointer(){
    double m = 0.01d, p = 0.01d;
    double initDx = latitude - m, initDy = longitude - m;
    // Bisection per axis within ±0.01 degrees of the GCJ point; 30 halvings narrow the 0.02 span
    // to about 2e-11.
    double stepX = latitude + p, stepY = longitude + p;
    double wgsX, wgsY;
    double diffX = 0d, diffY = 0d;
    WSGPointer wgsPointer = null;
    for(int i = 0; i < 30; ++i){
      wgsX = (initDx + stepX) / 2;
      wgsY = (initDy + stepY) / 2;
      wgsPointer = new WSGPointer(wgsX, wgsY);
      GCJPointer g = wgsPointer.toGCJPointer();
      diffX = g.getLatitude() - getLatitude();
      diffY = g.getLongitude() - getLongitude();
      if(Math.abs(diffX) < 0.000001d && Math.abs(diffY) < 0.000001d){
        return wgsPointer;
      }
      System.out.println(diffX + ":" + diffY);
      // Guess lands past the target, so it becomes the upper bound.
      if(diffX > 0d){
        stepX = wgsX;
      } else {
        initDx = wgsX;
      }
      if(diffY > 0d){
        stepY = wgsY;
      } else {
        initDy = wgsY;
      }
    }
    // Last midpoint if the 1e-6 tolerance was never met.
    return wgsPointer;
  }
}
