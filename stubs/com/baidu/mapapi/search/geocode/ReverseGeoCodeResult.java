// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (no reverse lookup is asked for).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
