/*
 * Base activity that the app's screens extend for shared behaviour. onCreate caches the
 * application object in znenAppContext and turns on the action-bar up button, which
 * onOptionsItemSelected answers by finishing the screen. A single ProgressDialog field backs both
 * the progress and the loading helpers, so each hide must follow a show. The remaining methods
 * wrap toasts, alert dialogs, starting activities by class with one optional extra, reporting HTTP
 * failures, and restarting or ending the process.
 */
package com.ixrarex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import org.apache.http.Header;

public class ZnenActivity extends Activity {
	private ProgressDialog mProgressDialog;
	/**
	 * Set in onCreate, so subclasses may read it only after calling super.onCreate.
	 */
	protected ZnenApp znenAppContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		znenAppContext = (ZnenApp)getApplicationContext();
		// Requires the screen's theme to provide an action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean bUsedAction = true;
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	        break;
	    default:
	    	// Items other than home go to the framework, and its result is returned.
	    	bUsedAction = super.onOptionsItemSelected(item);
	    }
	    return bUsedAction;
	}


	protected void showProgressDialog(CharSequence title, CharSequence message) {
		// Overwrites the stored reference, so if two shows happen before a hide, only the latest
		// dialog is dismissed.
		mProgressDialog = ProgressDialog.show(this, title, message);
	}

	protected void hideProgressDialog() {
		// Requires an earlier showProgressDialog or showLoadingDialog, since it dismisses the
		// stored dialog.
		mProgressDialog.dismiss();
	}

	protected void showLoadingDialog() {
		// Shares mProgressDialog with the progress helpers, so either hide method closes it.
		mProgressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading));
	}

	protected void hideLoadingDialog() {
		mProgressDialog.dismiss();
	}

	public void debugLog(String debugInfo) {
		ZnenLogger.printf(debugInfo);
	}

	public void showToast(int resourceId) {
		Toast.makeText(getApplicationContext(),
				getResources().getString(resourceId), Toast.LENGTH_LONG).show();
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void onHttpFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// With a body, the status and body are joined by two spaces, e.g. 500 and "busy" give "500
		// busy", which is shown as a toast and logged; with no body, the error's message is logged
		// and a generic connection-failed toast is shown.
		if (responseBody != null) {
			String info = String.valueOf(statusCode) + "  "
					+ new String(responseBody);
			showToast(info);
			debugLog(info);
		} else {
			debugLog(error.getLocalizedMessage());
			showToast(R.string.connect_failed);
		}
	}

	public void startActivity(Class<?> activityClass) {
		Intent targetIntent = new Intent();
		targetIntent.setClass(getApplicationContext(), activityClass);
		startActivity(targetIntent);
	}

	public void startActivity(Class<?> activityClass, String paramName,
			int paramValue) {
		Intent targetIntent = new Intent();
		// Each overload puts one extra under paramName, then sets the target class from the
		// application context; the int, long and Bundle variants differ only in the extra's type.
		targetIntent.putExtra(paramName, paramValue);
		targetIntent.setClass(getApplicationContext(), activityClass);
		startActivity(targetIntent);
	}

	public void startActivity(Class<?> activityClass, String paramName,
			long paramValue) {
		Intent targetIntent = new Intent();
		targetIntent.putExtra(paramName, paramValue);
		targetIntent.setClass(getApplicationContext(), activityClass);
		startActivity(targetIntent);
	}

	public void startActivity(Class<?> activityClass, String paramName,
			Bundle paramValue) {
		Intent intent = new Intent();
		intent.putExtra(paramName, paramValue);
		intent.setClass(getApplicationContext(), activityClass);
		startActivity(intent);

	}

	public void startActivityForResult(Class<?> activityClass, int requestCode) {
		Intent targetIntent = new Intent();
		targetIntent.setClass(getApplicationContext(), activityClass);
		startActivityForResult(targetIntent, requestCode);
	}

	public void startActivityForResult(Class<?> activityClass,
			int requestCode, String paramName, Bundle paramValue) {
		Intent targetIntent = new Intent();
		targetIntent.putExtra(paramName, paramValue);
		targetIntent.setClass(getApplicationContext(), activityClass);
		startActivityForResult(targetIntent, requestCode);
	}

	public void showAlertDialog(String title, String message) {
		// A null listener still gives a button that just closes the dialog.
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, null)
				.setIcon(R.drawable.ic_action_warning).show();
	}

	public void showAlertDialog(int titleId, int messageId) {
		new AlertDialog.Builder(this).setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.yes, null)
				.setIcon(R.drawable.ic_action_warning).show();
	}

	public void showAlertDialog(int titleId, int messageId,
			DialogInterface.OnClickListener positiveListener) {
		new AlertDialog.Builder(this).setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.yes, positiveListener)
				.setIcon(R.drawable.ic_action_warning).show();

	}
	
	public void showAlertDialog(String title, String message,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, positiveListener)
				.setNegativeButton(android.R.string.no, negativeListener)
				.setIcon(R.drawable.ic_action_warning).show();
	}

	public void showAlertDialog(int titleId, int messageId,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(this).setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.yes, positiveListener)
				.setNegativeButton(android.R.string.no, negativeListener)
				.setIcon(R.drawable.ic_action_warning).show();
	}
	
	/**
	 * The only variant that takes the icon and button labels as resource ids instead of using the
	 * warning icon with yes and no.
	 */
	public void showAlertDialog(int iconId, int titleId, int messageId, 
			int positiveBtnId, int negtiveBtnId,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(this).setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(positiveBtnId, positiveListener)
				.setNegativeButton(negtiveBtnId, negativeListener)
				.setIcon(iconId).show();
	}

	protected void refreshActivity(){
		// Because subclasses override onCreate, this reruns their setup, such as setContentView
		// and the first fetch, on the same instance with no saved state.
		onCreate(null);
	}
	
	protected void setAvatarImage(ImageView avatarImageView, Bitmap avatarBitmap){
		// A null bitmap falls back to the ic_avatar drawable, decoded from resources.
		if (avatarBitmap == null) {
			avatarImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_avatar));
		}
		else{
			avatarImageView.setImageBitmap(avatarBitmap);
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only logs; saving state itself is left to the framework.
		debugLog("!!onSaveInstanceState called !!");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		debugLog("!!onRestoreInstanceState called !!");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	public void openWebPage(String url){
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(url));
	    startActivity(intent);
	}

	// Restart current app
	public void restartApp(){
		   debugLog("Going to restart app");
		   // CLEAR_TOP and a one-shot PendingIntent let the alarm launch SplashActivity once after
		   // this process is gone.
		   Intent intent = new Intent(znenAppContext, SplashActivity.class);
		   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   PendingIntent intentRestart = PendingIntent.getActivity(znenAppContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		   AlarmManager am = (AlarmManager)znenAppContext.getSystemService(Context.ALARM_SERVICE);
		   // The alarm is held by the system, so it outlives the process kill on the next line;
		   // this path exits with status 1, unlike exitApp's 0.
		   am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, intentRestart);
		   Process.killProcess(Process.myPid());
		   System.exit(1);
	}
	
	// Exit current App
	public void exitApp(){
		// Ends the process outright without finishing activities, so lifecycle callbacks such as
		// onDestroy do not run.
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
	
}
