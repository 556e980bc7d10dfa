/*
 * Reads and writes the app's settings in the private ZNEN_PREFS_FILE SharedPreferences file. Most
 * settings are stored as strings through saveConfiguration(key, value) and loadConfiguration(key,
 * default), and the typed getters and setters convert booleans and ints to and from text. Language
 * and system-notification state work differently. They live in fields that the no-argument
 * loadConfiguration fills from storage and the no-argument saveConfiguration writes back, so their
 * setters change nothing on disk until a save.
 */
package com.ixrarex;

import android.content.Context;
import android.content.SharedPreferences;

public class ZnenLocalConfiguration {
	
	protected Context appContext;
	
	/**
	 * These fields hold the Java defaults, null and false, until loadConfiguration() runs; after
	 * that they fall back to "system" and true when nothing is stored.
	 */
	protected String language;
	protected boolean showSystemNotification;
	
	final public static String PREFS_ITEM_UPDATING_BY_ME = "updating_by_me";
	final public static String PREFS_ITEM_UPDATING_BY_GUARDIAN = "updating_by_guardian";
	final public static String PREFS_ITEM_UPDATING_BY_GROUP = "updating_by_group";
	
	/**
	 * These are the same strings as ZnenConst.PREFS_ITEM_UPDATE_LOCATION_PERMISSION and
	 * PREFS_ITEM_UPDATE_LOCATION_STATUS, so either constant reaches the same stored value.
	 */
	final public static String PREFS_ITEM_UPDATE_LOCATION_PERMISSION = "location_permission";
	final public static String PREFS_ITEM_UPDATE_LOCATION_STATUS = "update_location_status";
	
	final public static String PREFS_ITEM_UPDATE_INTERVAL_ME = "update_interval_me";
	final public static String PREFS_ITEM_UPDATE_INTERVAL_GUARDIAN = "update_interval_guardian";
	final public static String PREFS_ITEM_UPDATE_INTERVAL_GROUP = "update_interval_group";
	
	final public static String PREFS_ITEM_GROUP_NAME = "group_name";
	final public static String PREFS_ITEM_MYSELF = "myself"; 
	
	final public static String PREFS_ITEM_CURRENT_CITY = "city";
	final public static String PREFS_ITEM_MAP_PROVIDER = "map_provider";
	
	final public static String PREFS_ITEM_JOINED_GROUP = "joined_group";
	
	
	
	public ZnenLocalConfiguration(Context context)
	{
		this.appContext = context;		
	}
	
	public boolean isShowSystemNotification() {
		return showSystemNotification;
	}
	public void setShowSystemNotification(boolean showSystemNotification) {
		this.showSystemNotification = showSystemNotification;
	}
	
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setUpdateLocationByMeEnabled(boolean enabled){
		// Stores the boolean as the text "true" or "false", which the matching getter parses back.
		saveConfiguration(PREFS_ITEM_UPDATING_BY_ME,String.valueOf(enabled));
	}
	public boolean getUpdateLocationByMeEnabled(){
		// Any stored text other than "true", in any letter case, parses as false, and so does the
		// "false" default used when the key is missing.
		return Boolean.parseBoolean(loadConfiguration(PREFS_ITEM_UPDATING_BY_ME, "false"));		
	}
	
	public void setUpdateLocationByGuardianEnabled(boolean enabled){
		saveConfiguration(PREFS_ITEM_UPDATING_BY_GUARDIAN,String.valueOf(enabled));
	}
	
	public boolean getUpdateLocationByGuardianEnabled(){
		return Boolean.parseBoolean(loadConfiguration(PREFS_ITEM_UPDATING_BY_GUARDIAN, "false"));
	}
	
	public void setUpdateLocationByGroupEnabled(boolean enabled){
		saveConfiguration(PREFS_ITEM_UPDATING_BY_GROUP, String.valueOf(enabled));
	}
	
	public boolean getUpdateLocationByGroupEnabled(){
		return Boolean.parseBoolean(loadConfiguration(PREFS_ITEM_UPDATING_BY_GROUP, "false"));
	}
	
	public void setLocationPermission(int locationPermission){
		saveConfiguration(PREFS_ITEM_UPDATE_LOCATION_PERMISSION, String.valueOf(locationPermission));
	}
	
	/**
	 * The caller's default is turned into text and parsed back, so with nothing stored
	 * getLocationPermission(-1) returns -1; non-numeric stored text throws NumberFormatException.
	 */
	public int getLocationPermission(int defaultValue){
		String locationPermissionString = loadConfiguration(PREFS_ITEM_UPDATE_LOCATION_PERMISSION, String.valueOf(defaultValue));
		return Integer.parseInt(locationPermissionString);
	}
	
	public void setLocationStatus(int locationStatus){
		saveConfiguration(PREFS_ITEM_UPDATE_LOCATION_STATUS, String.valueOf(locationStatus));
	}
	
	public int getLocationStatus(int defaultValue){
		String locationStatusString = loadConfiguration(PREFS_ITEM_UPDATE_LOCATION_STATUS, String.valueOf(defaultValue));
		return Integer.parseInt(locationStatusString);
	}
	
	public void setUpdateIntervalByMe(int updateIntervalByMe){
		saveConfiguration(PREFS_ITEM_UPDATE_INTERVAL_ME, String.valueOf(updateIntervalByMe));
	}
	
	public int getUpdateIntervalByMe(){
		// With nothing stored this yields DEFAULT_INTERVAL: the text "5" is parsed to 5.
		String interval = loadConfiguration(PREFS_ITEM_UPDATE_INTERVAL_ME, String.valueOf(ZnenConst.DEFAULT_INTERVAL));
		return Integer.parseInt(interval);
	}
	
	public void setUpdateIntervalByGuardian(int updateIntervalByGuardian){
		saveConfiguration(PREFS_ITEM_UPDATE_INTERVAL_GUARDIAN, String.valueOf(updateIntervalByGuardian));
	}
	
	public int getUpdateIntervalByGuardian(){
		String interval = loadConfiguration(PREFS_ITEM_UPDATE_INTERVAL_GUARDIAN, String.valueOf(ZnenConst.DEFAULT_INTERVAL));
		return Integer.parseInt(interval);
	}
	
	public void setUpdateIntervalByGroup(int updateIntervalByGroup){
		saveConfiguration(PREFS_ITEM_UPDATE_INTERVAL_GROUP, String.valueOf(updateIntervalByGroup));
	}
	
	public int getUpdateIntervalByGroup(){
		String interval = loadConfiguration(PREFS_ITEM_UPDATE_INTERVAL_GROUP, String.valueOf(ZnenConst.DEFAULT_INTERVAL));
		return Integer.parseInt(interval);
	}
		
	/**
	 * Stored under "group_name", a separate key from the JSON text that setJoinedGroupJsonString
	 * saves.
	 */
	public void setJoinedGroupName(String groupName){
		saveConfiguration(PREFS_ITEM_GROUP_NAME, groupName);
	}
	public String getJoinedGroupName(){
		return loadConfiguration(PREFS_ITEM_GROUP_NAME, "");
	}
	
	public void setMyself(String gsonMyself){
		// Takes text already serialized by the caller and stores it unchanged.
		saveConfiguration(PREFS_ITEM_MYSELF, gsonMyself);
	}
	
	public String getMyself(){
		return loadConfiguration(PREFS_ITEM_MYSELF, "");
	}
	
	public void setCurrentCity(String city){
		saveConfiguration(PREFS_ITEM_CURRENT_CITY, city);
	}
	
	public String getCurrentCity(){
		return loadConfiguration(PREFS_ITEM_CURRENT_CITY, "");
	}
	
	public void setMapProvider(int mapProvider){
		saveConfiguration(PREFS_ITEM_MAP_PROVIDER, String.valueOf(mapProvider));
	}
	
	public int getMapProvider(){
		// Defaults to MAP_PROVIDER_BAIDU, which is 2, when no provider has been saved.
		String mapProviderString = loadConfiguration(PREFS_ITEM_MAP_PROVIDER, ZnenConst.MAP_PROVIDER_BAIDU+"");
		return Integer.parseInt(mapProviderString);
	}
	
	public void setJoinedGroupJsonString(String groupJsonString){
		saveConfiguration(PREFS_ITEM_JOINED_GROUP, groupJsonString);
	}
	
	public String getJoinedGroupJsonString(){
		// Unlike the other string getters this one defaults to null, so callers must check for
		// null before parsing.
		return loadConfiguration(PREFS_ITEM_JOINED_GROUP, null);
	}
	
	public void setLastLocationJsonString(String lastLocationJsonString){
		saveConfiguration(ZnenConst.PREFS_ITEM_LAST_LOCATION, lastLocationJsonString);
	}
	
	public String getLastLocationJsonString(String defaultValue){
		// The caller chooses the default, and it may be null.
		return loadConfiguration(ZnenConst.PREFS_ITEM_LAST_LOCATION, defaultValue);
	}
		
	/**
	 * commit() writes synchronously, so every setter that saves through it touches storage on the
	 * calling thread.
	 * Passing null as value removes the key, so later reads return the default.
	 */
	public void saveConfiguration(String key, String value){
		SharedPreferences cfg = appContext.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public String loadConfiguration(String key, String defaultValue){
		SharedPreferences cfg = appContext.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, Context.MODE_PRIVATE);
		// getString throws ClassCastException if the key holds another type, as it would for the
		// boolean that saveConfiguration() writes under PREFS_ITEM_SHOW_SYSTEM_NOTIFICATION.
		return cfg.getString(key, defaultValue);
	}
	
	public void saveConfiguration(){
		// Writes both field-backed settings in one commit, so they reach storage together.
		SharedPreferences cfg = appContext.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putBoolean(ZnenConst.PREFS_ITEM_SHOW_SYSTEM_NOTIFICATION, isShowSystemNotification());
		editor.putString(ZnenConst.PREFS_ITEM_LANGUAGE, language);		

		editor.commit();
	}
	
	public void loadConfiguration(){
		SharedPreferences cfg = appContext.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, Context.MODE_PRIVATE);
		// Overwrites any values set through the setters since the last save.
		setShowSystemNotification(cfg.getBoolean(ZnenConst.PREFS_ITEM_SHOW_SYSTEM_NOTIFICATION, true));
		setLanguage(cfg.getString(ZnenConst.PREFS_ITEM_LANGUAGE, "system"));
	}	
	

}
