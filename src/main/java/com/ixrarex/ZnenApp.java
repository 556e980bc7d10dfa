/*
 * Holds state for the whole process: credentials, the signed-in user, other users' profiles, a
 * certificate read from assets, and the location, map and configuration helpers built in onCreate.
 * It also starts and stops DaemonService, passing it an interval, a permission and a group name.
 * These values are merged from the local, guardian and group update types stored in
 * ZnenLocalConfiguration, and the service is restarted when the merged values change. Other
 * methods post a notification, look up an address for a Location on a background task, find a
 * profile by user id and build AsyncHttpClient instances.
 */
package com.ixrarex;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZnenApp extends Application {
	private String username = null;
	private String password = null;
	private ZnenUserMyself userMyself = null;
	/**
	 * Created empty in onCreate and searched by getUserProfileInOthersByUid.
	 */
	public ArrayList<ZnenUserProfile> userOthers;
	/**
	 * Read from the IXRAREX_PEM asset in onCreate. It stays null if reading or parsing fails, and
	 * it is passed to both HTTP client factories.
	 */
	public Certificate trustCertificate;
	public ZnenLocalConfiguration znenLocalConfiguration;
	public void setCredential(String username, String password) {
		setUsername(username);
		setPassword(password);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Logs an error when no user is set, but still returns null in that case.
	 */
	public ZnenUserMyself getUserMyself() {
		if (userMyself == null) {
			ZnenLogger.printf("ERROR : MySelf is NULL");
		}

		return userMyself;
	}

	public void setUserMyself(ZnenUserMyself userMyself) {
		this.userMyself = userMyself;
	}

	public ZnenAndroidLocationManager znenLocationManager;
	public ZnenMap znenMap;
	public ZnenGroup joinedGroup;

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is installed first, so uncaught exceptions from the rest of onCreate
		// reach it.
		ZnenCrashHandler znenCrashHandler = new ZnenCrashHandler();
		znenCrashHandler.init(getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(znenCrashHandler);
		
		initLogger();
		ZnenLogger.printf("Application Create!!");

		znenLocationManager = new ZnenAndroidLocationManager();
		znenLocationManager.init(getApplicationContext());

		znenMap = new ZnenMap();
		znenMap.init(getApplicationContext());
		
		znenLocalConfiguration = new ZnenLocalConfiguration(getApplicationContext());
		// Loads the stored configuration that the daemon service methods later read and change.
		znenLocalConfiguration.loadConfiguration();
		
		//寻找证书
        try
        {
                    InputStream ins = getApplicationContext().getAssets().open(ZnenConst.IXRAREX_PEM);  
                    CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");  
                    try {
                       trustCertificate = cerFactory.generateCertificate(ins);  
                    } finally {
                       // The finally block closes the stream even when parsing throws.
                       ins.close();
                    }
        }
      catch (IOException e) 
        {
                    // Read and parse failures are only printed, and onCreate carries on with
                    // trustCertificate left null.
                    e.printStackTrace();  
       } 
      catch (CertificateException e)
         {
                   e.printStackTrace();  
         }
		
		userOthers = new ArrayList<ZnenUserProfile>();
	}

	public String getPHPSessionID() {
		return null;
	}

	protected String currentGroupName;
	/**
	 * An interval of 0 and a permission of LOCATION_PERMISSION_INVALID mean "not set yet";
	 * startDaemonService only adopts its arguments while they still hold these values.
	 */
	protected int currentLocationInterval = 0;
	protected int currentLocationPermission = ZnenConst.LOCATION_PERMISSION_INVALID;
	/**
	 * Set by doStartDaemonService and doStopDaemonService. It records what was requested, not
	 * whether the service is actually running.
	 */
	protected boolean isDaemonServiceRunning = false;
	static String AESKey = "YOUR_AES_KEY";

	/**
	 * Creates one log file per calendar day under logs. The date in the name uses the yyyy-MM-dd
	 * pattern with the US locale, so the digits do not depend on the device language.
	 */
	private void initLogger() {
		String logFilePath = "logs";
		SimpleDateFormat logFileFormatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		String dateYMD = logFileFormatter.format(new Date(System
				.currentTimeMillis()));

		String logFileName = "znen-" + dateYMD + ".txt";
		ZnenLogger.initLogger(getApplicationContext(), logFilePath, logFileName);
	}

	public boolean getIsDaemonServiceRunning() {
		return isDaemonServiceRunning;
	}

	/**
	 * updateType is one of ZnenConst.LOCATION_UPDATE_TYPE_LOCAL, _GUARDIAN and _GROUP. A running
	 * service keeps the smallest interval and the highest permission requested so far. For example,
	 * if it runs at 30 and a request asks for 10, it restarts at 10; a request for 60 leaves it at 30.
	 */
	public void startDaemonService(int updateType, int webInterval,
			int locationPermission, String groupName) {
		ZnenLogger.printf("Start Daemon Service");
		boolean restartDaemonService = false;

		// 第一次启动daemon service
		if (currentLocationInterval == 0) {
			currentLocationInterval = webInterval;
		}

		if (currentLocationPermission == ZnenConst.LOCATION_PERMISSION_INVALID) {
			currentLocationPermission = locationPermission;
		}

		// Each type records that it is enabled and stores its interval in the configuration; only
		// the local type also stores the permission. An unknown type returns before the service is
		// touched.
		switch (updateType) {
		// local
		case ZnenConst.LOCATION_UPDATE_TYPE_LOCAL:
			ZnenLogger.printf("Start Daemon Service - Local"+" "+webInterval+" "+locationPermission);
			znenLocalConfiguration.setUpdateLocationByMeEnabled(true);
			znenLocalConfiguration.setLocationPermission(locationPermission);
			znenLocalConfiguration.setUpdateIntervalByMe(webInterval);
			break;

		// guardian
		case ZnenConst.LOCATION_UPDATE_TYPE_GUARDIAN:
			ZnenLogger.printf("Start Daemon Service - guardian"+" "+webInterval+" "+locationPermission);
			znenLocalConfiguration.setUpdateLocationByGuardianEnabled(true);
			znenLocalConfiguration.setUpdateIntervalByGuardian(webInterval);
			break;
			// group
		case ZnenConst.LOCATION_UPDATE_TYPE_GROUP:
			ZnenLogger.printf("Start Daemon Service - group"+" "+webInterval+" "+locationPermission);
			znenLocalConfiguration.setUpdateLocationByGroupEnabled(true);
			znenLocalConfiguration.setUpdateIntervalByGroup(webInterval);
			currentGroupName = groupName;
			
			//当打开Group上报时，groupName不为null，将开启一个新的daemon service,必须重启
			restartDaemonService = true;
			break;

		default:
			ZnenLogger.printf("Unkonwn location update type");
			return;
		} 

		if (isDaemonServiceRunning) {
			ZnenLogger.printf("Daemon service is running : " + currentLocationInterval + " "+currentLocationPermission);
			// 新的间隔需要小于当前的间隔
			if (webInterval < currentLocationInterval) {
				currentLocationInterval = webInterval;
				restartDaemonService = true;
			}

			if (locationPermission > currentLocationPermission) {
				currentLocationPermission = locationPermission;
				restartDaemonService = true;
			}

			if (restartDaemonService) {
				ZnenLogger.printf("restart daemon service");
				doStopDaemonService();
				doStartDaemonService(currentLocationInterval, currentLocationPermission, currentGroupName);
			}
		} else {
			// When the service is not running, it starts with the merged values and the groupName
			// argument.
			doStartDaemonService(currentLocationInterval, currentLocationPermission, groupName);
		}
	}
	
	/**
	 * The bundle keys web_interval, permission and group_name carry the values to DaemonService.
	 * The running flag is set as soon as startService returns.
	 */
	public void doStartDaemonService(int webInterval, int locationPermission, String groupName){
		ZnenLogger.printf("Do Start Daemon Service : "+webInterval+" / "+locationPermission+" / "+groupName);
		Intent intent = new Intent();
		intent.setClass(this, DaemonService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("web_interval", webInterval);
		bundle.putInt("permission", locationPermission);
		bundle.putString("group_name", groupName);
		intent.putExtras(bundle);
		startService(intent);
		isDaemonServiceRunning = true;
	}

	// local, guardian
	public void startDaemonService(int updateType, int webInterval, int locationPermission) {
		startDaemonService(updateType, webInterval,
				locationPermission, null);
	}

	/**
	 * Unlike stopping the local type, this leaves currentLocationInterval and
	 * currentLocationPermission unchanged. startDaemonService only overwrites them while they
	 * still hold 0 and LOCATION_PERMISSION_INVALID.
	 */
	public void stopAllDaemonService(){
		cleanAllUpdateLocatonSession();
		doStopDaemonService();
	}

	/**
	 * clean all session
	 */
	public void cleanAllUpdateLocatonSession(){
		znenLocalConfiguration.setUpdateLocationByMeEnabled(false);
		znenLocalConfiguration.setUpdateLocationByGuardianEnabled(false);
		znenLocalConfiguration.setUpdateLocationByGroupEnabled(false);
		currentGroupName = null;
	}
	//停止指定类型的上报，根据剩余的上报决定重启或停止服务
	public void stopDaemonService(int updateType) {
		boolean keepService = false;
		boolean restartDaemonService = false;
		switch (updateType) {
		// local
		case ZnenConst.LOCATION_UPDATE_TYPE_LOCAL:
			ZnenLogger.printf("Stop Daemon Service - local");
			// 停止所有服务
			znenLocalConfiguration.setUpdateLocationByMeEnabled(false);
			znenLocalConfiguration.setUpdateLocationByGuardianEnabled(false);
			znenLocalConfiguration.setUpdateLocationByGroupEnabled(false);
			currentGroupName = null;

			currentLocationPermission = ZnenConst.LOCATION_PERMISSION_INVALID;
			currentLocationInterval = 0;

			// 可以停止服务
			keepService = false;
			isDaemonServiceRunning = false;
			break;

			// guardian
		case ZnenConst.LOCATION_UPDATE_TYPE_GUARDIAN:
			ZnenLogger.printf("Stop Daemon Service - guardian");
			// 停止guardian service
			znenLocalConfiguration.setUpdateLocationByGuardianEnabled(false);		
			if (znenLocalConfiguration.getUpdateLocationByGroupEnabled()) {
				keepService = true;
				// 检查是否改变了前台服务间隔
				int newInterval = znenLocalConfiguration.getUpdateIntervalByGroup();
				if (newInterval < currentLocationInterval) {
					currentLocationInterval = newInterval;
					restartDaemonService = true;
				}
			}

			// 检查本地服务
			if (znenLocalConfiguration.getUpdateLocationByMeEnabled()) {
				keepService = true;

				// 检查是否改变了前台服务间隔
				int newInterval = znenLocalConfiguration.getUpdateIntervalByMe();
				if (newInterval < currentLocationInterval) {
					currentLocationInterval = newInterval;
					restartDaemonService = true;
				}
			}
			break;

			// group
		case ZnenConst.LOCATION_UPDATE_TYPE_GROUP:
			ZnenLogger.printf("Stop Daemon Service - group");
			// 停止group service
			znenLocalConfiguration.setUpdateLocationByGroupEnabled(false);
			currentGroupName = null;
			
			if (znenLocalConfiguration.getUpdateLocationByGuardianEnabled()) {
				keepService = true;
				// 检查是否改变了前台服务间隔
				int newInterval = znenLocalConfiguration
						.getUpdateIntervalByGuardian();
				if (newInterval < currentLocationInterval) {
					currentLocationInterval = newInterval;
					restartDaemonService = true;
				}
			}

			// 检查本地服务
			if (znenLocalConfiguration.getUpdateLocationByMeEnabled()) {
				keepService = true;

				// 检查是否改变了前台服务间隔
				int newInterval = znenLocalConfiguration
						.getUpdateIntervalByMe();
				if (newInterval < currentLocationInterval) {
					currentLocationInterval = newInterval;
					restartDaemonService = true;
				}
			}
			break;

		default:
			ZnenLogger.printf("Unkonwn location update type");
			return;
		}

		// If no type remains, the service is stopped. If types remain, it is restarted only when
		// the interval dropped.
		if (keepService) {
			// 间隔改变，需要重启service
			if (restartDaemonService) {
				doStopDaemonService();
				doStartDaemonService(currentLocationInterval,
						currentLocationPermission, currentGroupName);
			}
		} else {
			doStopDaemonService();
		}
	}
	
	/**
	 * 根据已开启的上报恢复daemon service
	 */
	public void resumeUpdateLocatonSession() {
		// MAX_UPDATE_INTERVAL is the upper bound. The interval becomes the minimum over the enabled
		// types and the permission the maximum, with guardian raising it to at least
		// LOCATION_PERMISSION_GUARDIAN. If no type is enabled, the service still starts, with
		// MAX_UPDATE_INTERVAL and LOCATION_PERMISSION_INVALID.
		currentLocationInterval = ZnenConst.MAX_UPDATE_INTERVAL;
		currentLocationPermission = ZnenConst.LOCATION_PERMISSION_INVALID;
		currentGroupName = null;

		// local
		if (znenLocalConfiguration.getUpdateLocationByMeEnabled()) {
			currentLocationInterval = Math.min(currentLocationInterval, znenLocalConfiguration.getUpdateIntervalByMe());
			currentLocationPermission = Math.max(currentLocationPermission, znenLocalConfiguration.getLocationPermission(ZnenConst.LOCATION_PERMISSION_FRIENDS));
		}

		// group
		if (znenLocalConfiguration.getUpdateLocationByGroupEnabled()) {
			currentLocationInterval = Math.min(currentLocationInterval, 
					znenLocalConfiguration.getUpdateIntervalByGroup());
			currentLocationPermission = Math.max(currentLocationPermission, 
					znenLocalConfiguration.getLocationPermission(ZnenConst.LOCATION_PERMISSION_FRIENDS));	
			// The group name is taken only when group reporting is enabled; otherwise it stays
			// null.
			currentGroupName = znenLocalConfiguration.getJoinedGroupName();
		}

		// guardian
		if (znenLocalConfiguration.getUpdateLocationByGuardianEnabled()) {
			currentLocationInterval = Math.min(currentLocationInterval, 
					znenLocalConfiguration.getUpdateIntervalByGuardian());			
			currentLocationPermission = Math.max(currentLocationPermission,
					ZnenConst.LOCATION_PERMISSION_GUARDIAN);
		}

		// Starts the service without stopping it first and without checking
		// isDaemonServiceRunning.
		doStartDaemonService(currentLocationInterval, currentLocationPermission, currentGroupName);
	}
	
	public void doStopDaemonService(){
		ZnenLogger.printf("Do Stop Daemon Service");
		Intent i = new Intent();
		i.setClass(this, DaemonService.class);
		stopService(i);
		isDaemonServiceRunning = false;
	}

	public void startStandbyService() {
		Intent startIntent = new Intent(this, StandbyService.class);
		Bundle bundle = new Bundle();
		startIntent.putExtras(bundle);
		startService(startIntent);
	}

	public void stopStandbyService() {
		Intent i = new Intent();
		i.setClass(this, StandbyService.class);
		stopService(i);
	}

	/**
	 * Uses the same notification id on every call, so each call replaces the previous notification
	 * instead of adding a new one.
	 */
	public void sendDaemonNotification(boolean isStart) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(
				getResources().getString(R.string.app_name));
		if (isStart) {
			mBuilder.setContentText(getResources().getString(
					R.string.guardian_mode_start));
		} else {
			mBuilder.setContentText(getResources().getString(
					R.string.guardian_mode_stop));
		}
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, MainMenuActivity.class);
		// Tapping the notification opens MainMenuActivity.
		mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, 0));

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(14444, mBuilder.build());
	}

	// 转坐标到地址
	@SuppressLint("NewApi")
	public void queryAddress(Location location, Handler msgHandler) {
		// Geocoder lookups block, so they run on an AsyncTask. The handler receives
		// what=MSG_QUERY_ADDRESS_RESULT with the address list; nothing is sent on IOException.
		new QueryAddressTask(msgHandler).execute(location, null, null);
	}

	private class QueryAddressTask extends AsyncTask<Location, Void, Void> {

		private Handler mMsgHandler = null;

		QueryAddressTask(Handler msgHandler) {
			mMsgHandler = msgHandler;
		}

		@Override
		protected Void doInBackground(Location... param) {
			// Only the first Location passed in is used.
			Location location = param[0];
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			Geocoder geocoder = new Geocoder(getApplicationContext(),
					Locale.getDefault());

			List<Address> addressList;
			try {
				// 一次请求一个
				addressList = geocoder.getFromLocation(latitude, longitude, 1);

				// 如果所有的数据获取完成，将结果返回给界面。
				ZnenLogger.printf("Send MSG_QUERY_ADDRESS_RESULT");
				Message msg = new Message();
				msg.what = ZnenConst.MSG_QUERY_ADDRESS_RESULT;
				msg.obj = addressList;
				// The message is sent from the background thread. The Handler then delivers it on
				// its own looper.
				mMsgHandler.sendMessage(msg);

			} catch (IOException e) {
				ZnenLogger.printf("Exception caught when query location");
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Linear search that returns the first profile with a matching id, or null if none matches.
	 */
	public ZnenUserProfile getUserProfileInOthersByUid(long uid)
	{
	    for(ZnenUserProfile u:userOthers){
	        if(uid == u.getUserID()){
	            return u;
	        }
	    }
	    return null;
	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public int getVersionCode() {
		  PackageManager pm =getPackageManager();
		  int versionCode = 0;
		  try {
		   PackageInfo packInfo = pm.getPackageInfo(getPackageName(),0);
		   versionCode = packInfo.versionCode;
		  } catch (Exception e) {
		  }
		  return versionCode;
		 }
	
	/**
	 * Create AsyncHttpClient with authentication
	 */
	public AsyncHttpClient CreateAsyncHttpClient() {
		// Uses the credentials stored at the time of the call, which may be null if none have been
		// set.
		return ZnenAsyncHttpClientFactory.CreateAsyncHttpClient(trustCertificate, 
				this.getUsername(), this.getPassword());
	}

	/**
	 * Create AsyncHttpClient without authentication
	 */
	public AsyncHttpClient CreateAsyncHttpClientWithoutCredential() {
		return ZnenAsyncHttpClientFactory.CreateAsyncHttpClient(trustCertificate, null, null);
	}
}
