/*
 * Wraps the Baidu map SDK. init initializes it, queryCoordinateByAddress geocodes an address
 * asynchronously and reports Baidu coordinates through a listener, and getCoordinateDistance
 * measures from a Baidu point to a GPS point. Call init with a context before geocoding, because
 * the SDK must be initialized first.
 */
package com.ixrarex;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

public class ZnenMap
{
    public interface QueryCooridnateListener
    {
        void onGetCooridnate(double baiduLng, double baiduLat);
    }

    public void init(Context context)
    {
        SDKInitializer.initialize(context);
    }

    public void queryCoordinateByAddress(String city, String address, final QueryCooridnateListener listener)
    {
        // Each query gets its own GeoCoder, which is destroyed in its own callback, so concurrent
        // queries never share a listener.
        final GeoCoder baiduGeoCoder = GeoCoder.newInstance();
        GeoCodeOption gcOption = new GeoCodeOption();
        gcOption.city(city);
        gcOption.address(address);
        baiduGeoCoder.geocode(gcOption);
        baiduGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
        {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
            {
                // Destroys the coder on the first result whether or not it succeeded; a null
                // result or location means the listener is never called.
                baiduGeoCoder.destroy();
                if (geoCodeResult != null && geoCodeResult.getLocation() != null)
                {
                    ZnenLogger.printf(geoCodeResult.getAddress() + " lat=" + geoCodeResult.getLocation().latitude + " lng=" + geoCodeResult.getLocation().longitude);
                    // Passes longitude first, matching the interface's parameter order.
                    listener.onGetCooridnate(geoCodeResult.getLocation().longitude, geoCodeResult.getLocation().latitude);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
            {
            }
        });
    }

    //计算坐标间距离
    //baiduLng,baiduLat为百度坐标系
    //gpsLng,gpsLat为GPS坐标系
    public static double getCoordinateDistance(double baiduLng, double baiduLat, double gpsLng, double gpsLat)
    {
        // LatLng takes latitude first, the reverse of this method's parameter order.
        LatLng p1 = new LatLng(baiduLat, baiduLng);   /* 百度 */
        LatLng sourceLatLng = new LatLng(gpsLat, gpsLng);    /* GPS */

        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        // Converts the GPS point into Baidu coordinates so both points share one system before the
        // distance is measured.
        LatLng p2 = converter.convert();

        // Rounded to a whole number but still returned as a double.
        return Math.round( DistanceUtil.getDistance(p1, p2) );
    }
}
