/*
 * A started, unbound service that keeps an MQTT subscription open for the signed-in user, on a
 * per-user topic and a shared system topic. onCreate registers a connectivity receiver.
 * onStartCommand builds the notification builder, the client, its options and its callback, then
 * connects on a worker thread. onDestroy disconnects and unregisters the receiver. Incoming JSON
 * messages are dispatched by their "message" type, either to notifications through one shared
 * builder or to starting and stopping the location daemon in the application object. Lost
 * connections are retried from the callback or when the network returns, and every retry reuses
 * the same options object.
 */
package com.ixrarex;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class StandbyService extends Service{
	
	// MQTT Client Paramter
	protected MqttClient         	  mqttClient;
	/**
	 * Built once per start and reused by every reconnect through mqttConnect.
	 */
	protected MqttConnectOptions      mqttConnectOptions;
	protected String  		     	  mqttTopic;
	protected String				  mqttClientId;
	
	// Service Notification
	protected NotificationCompat.Builder notificationBuilder;
	
	// internal data used by this service
	private ZnenApp            		  appContext;
	private ConnectivityManager       connectivityManager; 
	private BroadcastReceiver         networkChangeReceiver;
	/**
	 * Time of the most recent connectionLost. It starts at 0, so the first loss always measures a
	 * very large gap and never triggers the delay.
	 */
	protected long	                  lastMqttDisconnectedTimeMs;
	PowerManager.WakeLock             mWakeLock = null;
	// runs mqttConnect off the main thread, which a slow broker would hold for the connection timeout
	private final Runnable            mqttConnectTask = new Runnable() {
		@Override
		public void run() {
			mqttConnect();
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service works only when started.
		return null;
	}

	@Override
    public void onCreate() {
		lastMqttDisconnectedTimeMs = 0;
		appContext = (ZnenApp) getApplicationContext();
		networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The reconnect fires only when the network is available, the client has been
                // built by onStartCommand and it is not already connected. Connectivity broadcasts
                // that arrive before the first start see a null client and are ignored.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && isNetworkAvailable()
                    && mqttClient != null 
                    && !mqttClient.isConnected()) {
                	new Thread(mqttConnectTask).start();
                }
            }
        };
        registerConnectivityReciver();
        super.onCreate();
    }

	@Override
    public void onDestroy() {
    	try {
    		// a client still connecting is left to its thread, as a disconnect would wait on it
    		if (mqttClient != null && mqttClient.isConnected()) {
        		mqttClient.disconnect();
    		}
		} catch (MqttException e) {
			ZnenLogger.printf(e.getLocalizedMessage());
		}
    	// This pairs with the registration in onCreate; the receiver is registered exactly once
    	// per service instance.
    	unregisterReceiver(networkChangeReceiver);
    	super.onDestroy();
    }
	
	/** 
	 * onStartCommand()方法会在每次服务启动的时候都调用
	 * Return value define which operation system should do
	 * in case when memory is tight 
	 */
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		ZnenLogger.printf("Start Stanyby Service !!");
		
		// init service notification, stand by service will only use one notification
		notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getResources().getString(R.string.app_name));
		
		// setting up mqtt connections
		if (appContext.getUserMyself() == null) {
			ZnenLogger.printf("Standby Service: no user myself, exit");
			stopSelf();
		} else {
			mqttClientId = String.valueOf(appContext.getUserMyself().getUserID());
			// The client ID is the user ID as a string and the topic is topicRoot followed by it;
			// user 1234 subscribes to topicRoot + "1234".
			mqttTopic = ZnenSrvUrl.topicRoot + mqttClientId;
			
			try {
			    // a start while running replaces the client, so the old one is disconnected first
			    if (mqttClient != null && mqttClient.isConnected()) {
			    	mqttClient.disconnect();
			    }
			    mqttClient = new MqttClient(ZnenSrvUrl.urlMsgBroker, mqttClientId, new MemoryPersistence());
		    	mqttConnectOptions = new MqttConnectOptions();
		    	// A non-clean session asks the broker to keep this client ID's subscriptions and
		    	// queued messages across reconnects. MemoryPersistence keeps the client-side
		    	// in-flight state only in memory. The timeout is 30 seconds and the keep-alive is
		    	// 1200 seconds, which is 20 minutes.
		    	mqttConnectOptions.setCleanSession(false);
		    	mqttConnectOptions.setConnectionTimeout(30);
		    	mqttConnectOptions.setKeepAliveInterval(1200);
		    	
			    // mqtt callback handler
			    mqttClient.setCallback(new MqttCallback() {					
					@Override
					public void messageArrived(String topicName, MqttMessage message) throws Exception {
						ZnenLogger.printf(message.toString());
			    		
						try {
							JSONObject jsonRootObj = new JSONObject(message.toString());
							String msgType = jsonRootObj.getString("message");
							if (msgType == null)
								return;
							
							// The content value is read as a string and then parsed again as its
							// own JSON object, which each branch below reads.
							String  contentString = jsonRootObj.getString("content");
			    			JSONObject jsonContent = new JSONObject(contentString);
							if (msgType.equals("msg_new_friend")) {
								/* message
								*{ 
								* 	"message" : "msg_new_friend",
								* 	"content" : { user profile }
								* }*/
								ZnenUserProfile znenUser= new ZnenUserProfile(jsonContent);
								// For someone already in the friend list, the notification opens
								// the friend settings screen with the uid. Otherwise it opens the
								// profile screen with the whole received profile.
								if (appContext.getUserMyself().isMyFriend(znenUser.getUserID())) {
									// already my friend, notify user to configure his profile
									Intent friendSettingActivity = new Intent();
									friendSettingActivity.setClass(appContext, FriendSettingActivity.class);
									friendSettingActivity.putExtra("uid", znenUser.getUserID());
									String tiile = znenUser.getNickname() + getString(R.string.notify_add_you_to_friend);  
									sendNotification(tiile, friendSettingActivity);
								} else {
									Intent userProfileActivity = new Intent(appContext, UserProfileActivity.class);
									userProfileActivity.putExtra("user", znenUser);
									String title = znenUser.getNickname() + getString(R.string.notify_add_you_to_friend);
									sendNotification(title, userProfileActivity);
								}
								
							} else if (msgType.equals("msg_set_you_as_guardian")) {
								/*message
								 * {
								 * 	"message" : "msg_set_you_as_guardian",
								 *  "content" :  {
								 *       "uid" : 1234,
								 *       "guardian" : "true"
								 *	}
								 * }*/
								long uid = jsonContent.getLong("uid");
								ZnenUserFriend friend = appContext.getUserMyself().getFriendByUid(uid);
								if (friend != null) {
									// The guardian flag arrives as a string and is converted by
									// stringToBoolean. The friend object in memory is updated
									// before the title is chosen from it. Messages about an
									// unknown uid are dropped without a notification.
									boolean bIsHisGuardian = ZnenUtils.stringToBoolean(jsonContent.getString("guardian"));
									friend.setIsHisGuardian(bIsHisGuardian);
									String title;
									if (friend.isHisGuardian()) {
										title = friend.getNickname() + getString(R.string.notify_set_you_as_guardian);
									} else {
	    								title = friend.getNickname() + getString(R.string.notify_unset_you_as_guardian);
							    	}
									sendNotification(title, null);
								}
								
							} else if (msgType.equals("msg_new_version")) {
								/*message
								 * {
								 * 	"message" : "msg_new_version",
								 *  "content" :  {
								 *  	"url" : "http://xxxxxx"
								 *	}
								 * }*/
								Uri uri = Uri.parse(jsonContent.getString("url"));
		    					// Tapping this notification hands the received URL to whichever
		    					// app handles ACTION_VIEW for it.
		    					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    					String title = getString(R.string.new_version_found);
		    					sendNotification(title, intent);
		    					
							} else if (msgType.equals("msg_be_guarded")) {
								/*messages from server side
								 * {
								 * 	"message" : "msg_be_guarded",
								 *  "content" :  {
								 *      "uid"      : 1234,
								 *      "enable"   : true,
								 * 		"interval" : 120
								 *	}
								 * }*/
								long uid = jsonContent.getLong("uid");
								boolean guardianEnable = jsonContent.getBoolean("enable");
								int updateInterval = jsonContent.getInt("interval");
								
								// Location sharing is started or stopped only when the sender is a
								// friend marked as my guardian. Otherwise the message is only
								// logged. When enabled, the received interval is passed to
								// startDaemonService.
								ZnenUserFriend userGuardian = appContext.getUserMyself().getFriendByUid(uid);
								if (userGuardian == null) {
									ZnenLogger.printf("Guardian is null");
								} else if (!userGuardian.isMyGuardian()) {
									ZnenLogger.printf("Guardian is not my guardian");
	    						} else if (guardianEnable) {
									appContext.startDaemonService(ZnenConst.LOCATION_UPDATE_TYPE_GUARDIAN, updateInterval, ZnenConst.LOCATION_PERMISSION_GUARDIAN);
								} else {
									appContext.stopDaemonService(ZnenConst.LOCATION_UPDATE_TYPE_GUARDIAN);
								}
								
							}
							
						} catch (JSONException e) {
							// Malformed JSON, a missing key or a wrongly typed value ends up here;
							// the message is logged and dropped.
							ZnenLogger.printf(e.getLocalizedMessage());
						}
					}
									
					@Override
					public void deliveryComplete(IMqttDeliveryToken token) {
										
					}
									
					@Override
					public void connectionLost(Throwable cause) {
						ZnenLogger.printf("********");
						ZnenLogger.printf("MQTT Connection Lost");
						// If this loss follows the previous one within 2000 ms, the callback
						// sleeps 60 seconds before reconnecting. For example, losses at 9,000 ms
						// and 10,000 ms give a delta of 1000, which is below 2000, so it waits
						// 60,000 ms.
						long delta = (System.currentTimeMillis() - lastMqttDisconnectedTimeMs);
						lastMqttDisconnectedTimeMs = System.currentTimeMillis();
						// With no network nothing is retried here; the connectivity receiver
						// reconnects once the network returns.
						if (isNetworkAvailable()) {
							if (delta < 2000) {
								// prevent reconnecting again and again right after a disconnect
								try {
									ZnenLogger.printf("Too short from last MQTT disconnect, sleep 1 minute, then reconnect");
									Thread.sleep(60000, 0);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// This reconnect runs on the callback's own thread, unlike the other
							// paths, which go through mqttConnectTask.
							mqttConnect();
						}
						ZnenLogger.printf("********");
					}
				});
			    
			    // MQTT connect
		    	new Thread(mqttConnectTask).start();
		    	
			} catch (MqttException e) {
				ZnenLogger.printf(e.getLocalizedMessage());
			}
			
			super.onStartCommand(intent, flags, startId);
		}
		// START_REDELIVER_INTENT asks the system to restart a killed service and deliver the last
		// intent again, which reruns all of the setup above.
		return START_REDELIVER_INTENT;
    }
	
	/**
	 * 连接到MQTT服务器
	 * @return boolean 是否连接成功
	 */ 
	protected boolean mqttConnect() {
		boolean ok = true;
		try {
			mqttClient.connect(mqttConnectOptions);
			String[] topics  = { mqttTopic, ZnenSrvUrl.topicSystem };
			int[]    qoss    = { 2, 2 }; // quality of service is exact once
			mqttClient.subscribe(topics, qoss);
			ZnenLogger.printf("MQTT Connect OK");
		} catch (MqttException e) {
			ZnenLogger.printf(e.getLocalizedMessage());
			ZnenLogger.printf("MQTT Connect Failed");
			ZnenLogger.printf(e.getLocalizedMessage());
			ok = false;
		}
		return ok;
	}
	
	private void acquireWakeLock() {
		// The null check makes repeated calls do nothing until releaseWakeLock clears the field. A
		// partial lock keeps the CPU running while the screen may be off.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "");
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}
		}
	}
	
	private void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	/**
	 * Scans at most 100 running services and compares their fully qualified class names, so a
	 * service outside that list is reported as not running.
	 */
	public boolean isServiceRunning(String serviceName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceName.equals(serviceList.get(i).service.getClassName()) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	protected boolean isNetworkAvailable() {
    	boolean ok = false;
    	
    	// The connectivity manager is fetched again on every call, and the network type is logged
    	// each time one is available.
    	connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
        	ZnenLogger.printf(netInfo.getTypeName() +  " Is Available");
        	ok = true;
        } else {
        	ok = false;
        }
        return ok;
    }
	
	private void registerConnectivityReciver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkChangeReceiver, mFilter);
	}
	
	/**
	 * All notifications share one builder and NOTIFICATION_ID, so each call replaces the
	 * notification shown before it. With request code 0 and FLAG_UPDATE_CURRENT, the pending
	 * intent's extras are replaced by the newest intent's extras.
	 */
	public void sendNotification(String text, Intent resultIntent) {
		
		notificationBuilder.setContentText(text);
		if (resultIntent != null) {
			PendingIntent resultPendingIntent =
					PendingIntent.getActivity(
							this,
				    		0,
				    		resultIntent,
				    		PendingIntent.FLAG_UPDATE_CURRENT
					);

			notificationBuilder.setContentIntent(resultPendingIntent);
		}
				
		NotificationManager notificationManager =
				(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(ZnenConst.NOTIFICATION_ID, notificationBuilder.build());
	}
}
