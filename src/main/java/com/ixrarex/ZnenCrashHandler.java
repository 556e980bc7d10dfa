/*
 * Acts as an uncaught-exception handler. It writes the stack trace of the failing throwable and of
 * each of its causes to a timestamped file, and records the crash time in the shared preferences
 * file. It then schedules a relaunch of SplashActivity unless the previous crash was under five
 * seconds earlier, and kills the process. init must supply the ZnenApp before any exception
 * arrives.
 */
package com.ixrarex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ZnenCrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Produces file names of the form crash-yyyy-MM-dd-HH-mm-ss.txt.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	protected ZnenApp appContext;
	
	public void init(Context context) {
		this.appContext = (ZnenApp) context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	    Writer writer = new StringWriter();
	    PrintWriter pw = new PrintWriter(writer);
	    ex.printStackTrace(pw);
	    Throwable cause = ex.getCause();
	    while(cause != null) {
	        cause.printStackTrace(pw);
	        cause = cause.getCause();
	    }
	    pw.close();
	    
	    long timetamp = System.currentTimeMillis();  
	    String time = format.format(new Date(timetamp));  
	    String fileName = "crash-" + time + ".txt";
	    
	    try {
	    	File crashFile = ZnenUtils.createNewFile(appContext, "crash", fileName);
	    	
	    	FileOutputStream fos = new FileOutputStream(crashFile);
	    	fos.write(writer.toString().getBytes());	    	
			
	    	fos.close();			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    SharedPreferences cfg = appContext.getSharedPreferences(ZnenConst.ZNEN_PREFS_FILE, Context.MODE_PRIVATE);
		// Reads the previous crash time before overwriting it; when nothing is stored the value is
		// 0, so the first crash always qualifies for a restart.
		long lastCrash = cfg.getLong(ZnenConst.PREFS_ITEM_LAST_CRASH, 0);
		long curTime = System.currentTimeMillis();
		
		SharedPreferences.Editor editor = cfg.edit();
		editor.putLong(ZnenConst.PREFS_ITEM_LAST_CRASH, System.currentTimeMillis());
		// commit writes synchronously, so the new timestamp reaches storage before the process is
		// killed below.
		editor.commit();
		
		// Restart the app only if the previous crash was more than 5 seconds ago
		if (curTime - lastCrash>5000){
			Intent intent = new Intent(appContext, SplashActivity.class);
			PendingIntent intentRestart = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
			// The alarm uses elapsed real time with wakeup and fires one second later, after this
			// process is gone.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, intentRestart);			        	 
		}
         
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
	}

}
