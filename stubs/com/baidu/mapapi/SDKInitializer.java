// Stand-in for the Baidu map SDK's SDKInitializer: only keeps the context, which GeoCoder needs for Android's Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
