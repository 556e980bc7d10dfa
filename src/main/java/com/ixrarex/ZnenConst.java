/*
 * Collects the app-wide constants: SharedPreferences file and key names, broadcast actions,
 * status, message and update-type codes, interval bounds, map-provider and location-permission
 * codes, and a few sizes. ZnenLocalConfiguration and ZnenCrashHandler both open ZNEN_PREFS_FILE,
 * so their keys share one namespace.
 */
package com.ixrarex;

public class ZnenConst {
	public final static int NOTIFICATION_ID = 14414;
	/**
	 * Opened in private mode by ZnenLocalConfiguration and ZnenCrashHandler; renaming it would
	 * leave settings saved under the old name unread.
	 */
	public final static String ZNEN_PREFS_FILE = "ZnenPerferenceFile";
	
	public final static String PREFS_ITEM_UPDATE_LOCATION_STARTED = "update_location_started";	
	/**
	 * This key and PREFS_ITEM_UPDATE_LOCATION_PERMISSION use the same strings as the matching
	 * ZnenLocalConfiguration constants, so changing one copy without the other splits a stored
	 * setting across two keys.
	 */
	public final static String PREFS_ITEM_UPDATE_LOCATION_STATUS = "update_location_status";
	public final static String PREFS_ITEM_UPDATE_INTERVAL = "update_interval";
	public final static String PREFS_ITEM_UPDATE_LOCATION_PERMISSION = "location_permission";
	public final static String PREFS_ITEM_UPDATE_DISTANCE = "update_distance";
	public final static String PREFS_ITEM_UPDATE_METHOD = "update_method";
	
	public final static String PREFS_ITEM_USERNAME = "username";
	public final static String PREFS_ITEM_PASSWORD = "password";
	public final static String PREFS_ITEM_LANGUAGE = "language";
	public final static String PREFS_ITEM_SHOW_SYSTEM_NOTIFICATION = "show_system_notification";
	
	public final static String PREFS_ITEM_GUARDIAN_ENABLED = "guardian_enabled";
	
	public final static String PREFS_ITEM_CRASHED = "crashed";
	/**
	 * ZnenCrashHandler stores a millisecond timestamp here as a long and reads it back to decide
	 * whether to schedule a restart.
	 */
	public final static String PREFS_ITEM_LAST_CRASH = "last_crash";
	public final static String PREFS_ITEM_LAST_LOCATION = "last_location";
	
	
	
	public final static String ACTION_LOCATION_INFO = "com.zainaerne.location.info";
	/**
	 * Both location managers send broadcasts with this action, carrying an
	 * android.location.Location under the "location" extra.
	 */
	public final static String ACTION_LOCATION_CHANGED = "com.zainaerne.location.changed";
	public final static String ACTION_LOCATION_DETERMINING = "com.zainaerne.location.determining";
	
	/**
	 * The status codes and the MSG_ codes below overlap in value, so a code only has meaning
	 * within its own group.
	 */
	public final static int STATUS_LOCATION_INIT = 1;
	public final static int STATUS_LOCATION_QUERYING = 2;
	public final static int STATUS_LOCATION_GET = 3;
	
	public final static int MSG_QUERY_ADDRESS_RESULT = 1;
	public final static int MSG_POST_LOCATION_SUCCESS = 2;
	public final static int MSG_POST_LOCATION_FAILED = 3;
	public final static int MSG_QUERY_ADDRESS_RESULT_BAIDU = 4;
	
	public final static int LOCATION_UPDATE_TYPE_LOCAL = 1;
	public final static int LOCATION_UPDATE_TYPE_GUARDIAN = 2;
	public final static int LOCATION_UPDATE_TYPE_GROUP = 3;	
	
	public final static int WEB_ERR_AUTH_NEED = 3;
	public final static int MIN_UPDATE_INTERVAL = 1;
	/**
	 * DEFAULT_INTERVAL, which is 5, lies inside this range of 1 to 60.
	 */
	public final static int MAX_UPDATE_INTERVAL = 60;
	/**
	 * The value ZnenLocalConfiguration returns when no interval is stored.
	 */
	public final static int DEFAULT_INTERVAL = 5;
	
	public final static int MAP_PROVIDER_ANDROID = 1;
	public final static int MAP_PROVIDER_BAIDU = 2;
	public final static int MAP_PROVIDER_GAODE = 3;	
	
    public final static int LOCATION_PERMISSION_ME = 0;       
    public final static int LOCATION_PERMISSION_GUARDIAN = 1;      
    public final static int LOCATION_PERMISSION_FRIENDS = 2;    
    public final static int LOCATION_PERMISSION_PUBLIC = 3;   //我身边的人
    public final static int LOCATION_PERMISSION_BLACKLIST = 4;     
    /**
     * Lies outside the range 0 to 4 that the permission codes above use.
     */
    public final static int LOCATION_PERMISSION_INVALID = -1;
	
    final public static String IXRAREX_PEM = "ixrarex.com.pem";
    
	final public static int QRCODE_SIZE = 256;
	/**
	 * The avatar edge is one eighth of the QR code edge: 256 / 32 = 8.
	 */
	final public static int AVATAR_SIZE_IN_QR = 32;	
}
