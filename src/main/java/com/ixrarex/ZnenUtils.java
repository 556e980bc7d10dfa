/*
 * Gathers static helpers used across the app: MD5 hex hashing, storage path and file placement,
 * time formatting, debug logging, and picking the better of two Android Location fixes. It also
 * converts between GPS and Baidu map coordinates with the Baidu SDK converter, gives a
 * great-circle distance in meters, and composites an avatar into a map marker bitmap. The storage
 * helpers share one rule: getSDCardPath returns the literal string "null" when no card is mounted,
 * and the other helpers compare against that string rather than against a null reference.
 */
package com.ixrarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Environment;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ZnenUtils
{
    /**
     * The Earth's equatorial radius in meters, so getCoordinateDistance returns meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Returns a 32-character lowercase hex digest, or null if the platform has no MD5 provider;
     * the input is turned into bytes with the platform default charset, so the same text can hash
     * differently where that charset differs.
     */
    public static String Md5( String inStr )
    {
        MessageDigest md5 = null;

        String md5Str = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(inStr.getBytes());
            byte[] byteArray = md5.digest();

            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; ++i) {
                // Pads bytes below 0x10 to two digits, for example 0x0A gives "a" and is written
                // as "0a", so every byte adds exactly two characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length()==1)
                {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                }
                else
                {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            md5Str = md5StrBuff.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return md5Str;
    }

    /**
     * 获取SD卡的路径
     * @return
     */
    public static String getSDCardPath()
    {
        // When no card is mounted this returns the four-letter string "null", not a null
        // reference, and callers test for that string.
        String SDCardPath = null;

        // get the state of the external storage on the host
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
            SDCardPath = Environment.getExternalStorageDirectory().toString();
        }
        else
        {
            SDCardPath = "null";
        }

        return SDCardPath;
    }

    /**
     * 判断字符串是否为空
     * @param str 待判断的字符串
     * @return
     */
    public static boolean isEmptyString(String str)
    {
        if(str == null)
            return true; //The string is null

        if(str.length() <= 0)
        {
            return true; //"The string length is Zero";
        }

        return false;
    }

    /**
     * 获取当前系统时间
     * @return 当前系统时间
     */
    public static String getCurrentTime()
    {
        // Formatted in the device's default time zone with minute precision, for example
        // "2015-03-01 09:05".
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(curDate);
    }
    
    /**
         * 格式化时间
         * 
         * @param timestamp
         *            时间戳
         * @return 按系统默认格式的日期时间字符串
         */
        public static String timestampToString(long timestamp) {
            // The timestamp is in milliseconds, and the output follows the device locale's default
            // date-time style.
            DateFormat df = DateFormat.getDateTimeInstance();
            return df.format(new Date(timestamp));
        }
    /**
     * 格式化时间
     * @param timestamp 时间戳
     * @return 按系统默认格式的日期时间字符串
     */
    public static String timestampToString(double timestamp) {
        // The cast drops any fractional milliseconds before formatting.
        DateFormat df = DateFormat.getDateTimeInstance();
        return df.format(new Date((long) timestamp));
    }


    /**
     * Each message goes both to logcat under a fixed tag and to ZnenLogger.
     */
    public static void debugLog(String debugInfo) {
        Log.d("Zainaerne", debugInfo);
        ZnenLogger.printf(debugInfo);
    }



    /**
     * Two null providers count as the same provider, and a single null never matches.
     */
    static boolean isSameProvider(String provider1, String provider2) {        
        if (provider1 == null) {
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * check if location 1 is better than location2
     * @param location1 
     * @param location2
     * @return
     */
    public static boolean isBetterLocation(Location location1, Location location2) {
        // Times are in milliseconds, so one minute is 60000 and accuracy deltas are in meters.
        final int ONE_MINUTE = 1000 * 60 * 1;
        
        debugLog("isBetterLocation called");
        debugLog("Delta Time thelshold is " + ONE_MINUTE);
        // check if have a location info
        if (location2 == null) {
            // Checking location2 first means that when both are null the result is true.
            debugLog("Location 2 is null,return true");
            return true;
        }
        
        if (location1 == null) {
            debugLog("Location 2  is null,return false");
            return false;
        }
        
        debugLog("Provide 1 is " + location1.getProvider());
        debugLog("Provide 2 is " + location2.getProvider());
        
        // check time
        long timeDelta = location1.getTime() - location2.getTime();
        debugLog("Delta Time of location1 - location2 = " + timeDelta);
        // A fix more than a minute newer wins outright and one more than a minute older loses
        // outright; only fixes within a minute of each other go on to the accuracy checks.
        boolean isSignificantlyNewer = timeDelta > ONE_MINUTE;
        boolean isSignificantlyOlder = timeDelta < -ONE_MINUTE;
        boolean isNewer = timeDelta > 0;
        
        if (isSignificantlyNewer) {
            debugLog("Location 1 is Significantly Newer than Location 2, return true");
            return true;
        } else if (isSignificantlyOlder) {
            debugLog("Location 1 is Significantly Older than Location 2, return false");
            return false;
        }
        
        //check accuracy
        final int ACCURACY_THRSHOLD = 200;
        debugLog("Delta Accuracy theshold is " + ACCURACY_THRSHOLD);
        // getAccuracy is a radius, so a smaller value is better; the difference is cut to whole
        // meters, so a delta of 0.7 becomes 0 and counts as neither more nor less accurate.
        int accuracyDelta = (int) (location1.getAccuracy() - location2.getAccuracy());
        debugLog("Delta Accuray Location1 - Location2  = " + accuracyDelta);
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > ACCURACY_THRSHOLD;
        
        // check if two from same provider
        boolean isFromSameProvider = isSameProvider(location1.getProvider(), location2.getProvider());
        
        // Example: location1 is 30 s newer with accuracy 150 against 50, a delta of 100. It is not
        // more accurate and is less accurate, but 100 is within the 200 threshold, so it wins only
        // if both fixes come from the same provider.
        if (isMoreAccurate) {
            debugLog("Location1 is More Accurate than location2, Delta Accuracy is > 0 ,return true");
            return true;
        } else if (isNewer && !isLessAccurate) {
            debugLog("Location1 newer, and  more accurate, delta accuracy is < 0  ,return true");
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            debugLog("Location1 newer, and  not signficant  accurate, and from same provider  ,return true");
            return true;
        }       
        debugLog("Returen false");
        return false;        
    }

    /**
     * Only "0" maps to false; null and every other string map to true.
     */
    public static boolean stringToBoolean(String boolString) {
        if ("0".equals(boolString)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Ties and every case where isBetterLocation is false return location2, and a null location2
     * returns location1 even if it is null too.
     */
    public static Location betterLocation(Location location1, Location location2) {
        if (isBetterLocation(location1, location2) == true) {
            return location1;
        }
        else {
            return location2;
        }
    }

    /**
     * Uses the same "zainaerne" folder name that createNewFile adds under the card root, and falls
     * back to a relative path when no card is mounted.
     */
    public static String getStorageRootPath() {
        String rootPath = getSDCardPath();

        if (!rootPath.equals("null")) {
            return rootPath +"/zainaerne";
        }
        return "./zainaerne";

    }

    /**
     * Returns a File handle only and does not create the file on disk; only the parent directory
     * may be created.
     */
    public static File createNewFile(Context context, String type, String fileName) {
        File curfile = null;
        String rootPath = getSDCardPath();

        if (rootPath.equals("null")) {
            // With no card, the file goes in the app-private directory that getDir names after
            // type.
            File file = context.getDir(type, Context.MODE_PRIVATE);

            curfile = new File(file, fileName);
        }
        else {
            // With a card, files go in <card>/zainaerne/<type>, and any missing directories are
            // created first.
            rootPath = rootPath + "/zainaerne" + File.separator + type;
            File fileDir = new File(rootPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            curfile = new File(fileDir + "/" + fileName);
        }
        return curfile;
    }

    /**
     * Treats the stored latitude and longitude as GPS coordinates and returns them converted into
     * Baidu map coordinates.
     */
    public static LatLng znenLocationToBaiduLocation(ZnenLocation znenLocation)
    {
        LatLng mLatLng = new LatLng(znenLocation.getLatitude(), znenLocation.getLongitude());
        CoordinateConverter converter1  = new CoordinateConverter();
        converter1.from(CoordinateConverter.CoordType.GPS);
        converter1.coord(mLatLng);
        return converter1.convert();
    }

    /**
     * No reverse conversion is used: the Baidu point is fed forward as if it were GPS, and the
     * offset this produces is subtracted once more, which assumes the offset is nearly the same at
     * nearby points.
     */
    public static ZnenCoordinate baiduLocationToGPSCoordinate(BDLocation baiduLocation)
    {
        LatLng mLatLng = new LatLng(baiduLocation.getLatitude(), baiduLocation.getLongitude());
        CoordinateConverter converter1  = new CoordinateConverter();
        converter1.from(CoordinateConverter.CoordType.GPS);
        converter1.coord(mLatLng);
        LatLng baiduLatLng = converter1.convert();

        // Example: with a Baidu longitude of 116.4100 that converts forward to 116.4220, the
        // offset is 0.0120, so the GPS longitude is 2 × 116.4100 − 116.4220 = 116.3980.
        double gpsLongitude = 2 * baiduLocation.getLongitude() - baiduLatLng.longitude;
        double gpsLatitude = 2 * baiduLocation.getLatitude() - baiduLatLng.latitude;

        return new ZnenCoordinate(gpsLongitude, gpsLatitude);

    }

    /**
     * Same reflection method as above, but for a coordinate that is already held in a
     * ZnenCoordinate; the result is passed longitude first, in the same order as above.
     */
    public static ZnenCoordinate baiduCoordinateToGPSCoordinate(ZnenCoordinate baiduCoodinate)
    {
        LatLng mLatLng = new LatLng(baiduCoodinate.latitude, baiduCoodinate.longitude);
        CoordinateConverter converter1  = new CoordinateConverter();
        converter1.from(CoordinateConverter.CoordType.GPS);
        converter1.coord(mLatLng);
        LatLng baiduLatLng = converter1.convert();

        double gpsLongitude = 2 * baiduCoodinate.longitude - baiduLatLng.longitude;
        double gpsLatitude = 2 * baiduCoodinate.latitude - baiduLatLng.latitude;

        return new ZnenCoordinate(gpsLongitude, gpsLatitude);

    }

    private static double rad(double input) {
        return input * Math.PI / 180.0;
    }

    /**
     * Takes degrees with longitude before latitude for each point, and returns meters from the
     * haversine formula on a sphere.
     */
    public static double getCoordinateDistance(double lng1, double lat1, double lng2, double lat2){
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine central angle in radians; for two points one degree of latitude apart on one
        // meridian it is about 0.017453, which gives about 111319.49 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, that is to a tenth of a millimeter.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * The result has the marker's size and pixel config, and the avatar sits in the marker's inner
     * area.
     */
    public static Bitmap mergeAvatarMarker(Bitmap avatar, Bitmap markWrapper){
        // The scale factor is chosen from the marker width: 135 px gives 3, 90 px gives 2, and any
        // other width gives 1.
        int scale = 1;
        if(markWrapper.getWidth() == 135){
            scale = 3;
        } else if (markWrapper.getWidth() == 90) {
            scale = 2;
        }
        // Example: a 90 px wide marker gives a 64×64 avatar drawn at (12, 12).
        Bitmap avater32 = Bitmap.createScaledBitmap(avatar, 32 * scale, 32 * scale, true);
        Bitmap avatarMarker = Bitmap.createBitmap(markWrapper.getWidth(), markWrapper.getHeight(), markWrapper.getConfig());

        Canvas canvas = new Canvas(avatarMarker);
        // The avatar is drawn first and the marker second, so the marker's frame covers the
        // avatar's edges.
        canvas.drawBitmap(avater32, 6 * scale, 6 * scale, null);
        canvas.drawBitmap(markWrapper, 0, 0, null);
        return avatarMarker;
    }

}
