/*
 * Screen where the user posts a text message tied to the current location. On creation it wires
 * the buttons, listens for location-change broadcasts, asks the location manager for a fix, and
 * seeds mLatestLocation from the last system location. Each broadcast replaces mLatestLocation,
 * stops the location request and starts an address lookup; the answer comes back to mMsgHandler,
 * which shows the address text. The post button sends longitude, latitude and text with the
 * session cookie, behind a progress dialog that only the HTTP callbacks close. Receivers,
 * callbacks and the handler all run on the main thread and share mLatestLocation.
 */
package com.ixrarex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class postActivity extends Activity {
	/**
	 * Tag used for this screen's logcat output.
	 */
	public final String ACTIVITY_TAG = "postActivity";
    public Button mBtnUpdateLocation = null;
    //TextView component using for displaying the current location text
    public TextView mTextViewCurrentLocation = null;
    public Button mBtnPost = null;
    public Button mBtnReset = null;
    public EditText mEditInfo = null;
    private ProgressDialog mProgressDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    final LocationChangeReceiver mLocationChangeReceiver = new LocationChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        mBtnUpdateLocation = (Button) findViewById(R.id.buttonPostUpdateLocation);
        mTextViewCurrentLocation = (TextView) findViewById(R.id.textViewPostCurrentLocation);
        mBtnPost = (Button)findViewById(R.id.buttonPost);
        mBtnReset = (Button)findViewById(R.id.buttonReset);
        mEditInfo = (EditText) findViewById(R.id.editTextPostInfo);
        mBtnUpdateLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCurrentLocation();
            }
        });

        // set up post button event
        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Posting needs a location fix, whether seeded in onCreate or delivered by a
                    // broadcast; without one, only a toast is shown.
                    if (mLatestLocation == null) {
                        Toast.makeText(getApplicationContext(), R.string.no_available_location, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // display progress dialog
                    mProgressDialog = ProgressDialog.show(postActivity.this, getResources().
                               getString(R.string.posting), getResources().getString(R.string.pleaseWait), true, false);
                    // The progress dialog opened just above is not cancelable, so it stays until
                    // one of the callbacks below dismisses it.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.add("lng", Double.toString(mLatestLocation.getLongitude()));
                    params.add("lat", Double.toString(mLatestLocation.getLatitude()));
                    params.add("info", mEditInfo.getText().toString());
                    Log.i(ACTIVITY_TAG, mEditInfo.getText().toString());
                    // The server session is carried as a PHPSESSID cookie taken from the
                    // application object.
                    client.addHeader("Cookie", "PHPSESSID=" + ((ZnenApp)getApplicationContext()).getPHPSessionID());
                client.post(ZnenSrvUrl.urlPostInfo, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        onSuccess(new String(responseBody));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // With no response body, such as on a connection error, the toast shows
                        // the generic connect-failed text; otherwise it shows the server's body.
                        onFailure(error, responseBody == null ? getString(R.string.connect_failed) : new String(responseBody));
                    }

                    // The server's reply is only logged and dismisses the dialog; it is not parsed
                    // or checked.
                    public void onSuccess(String response) {
                        Log.i(ACTIVITY_TAG, response);
                        mProgressDialog.dismiss();
                    }

                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG).show();
                        mProgressDialog.dismiss();
                    }
                });
            }
        });

        // Only the app's own location-changed action is accepted, and onReceive checks the action
        // again.
        IntentFilter locationIntentFilter = new IntentFilter();
        locationIntentFilter.addAction(ZnenConst.ACTION_LOCATION_CHANGED);
        registerReceiver(mLocationChangeReceiver, locationIntentFilter);


        // init current location text view
        mTextViewCurrentLocation.setText("");
        // The request starts before mLatestLocation is seeded below, but the broadcast is
        // delivered on the main thread only after onCreate returns, so a new fix still overwrites
        // the seed value.
        updateCurrentLocation();
        // query address based on last system location
        mLatestLocation = ((ZnenApp) getApplicationContext()).znenLocationManager.getLastSystemLocation();
        if (mLatestLocation != null)
            ((ZnenApp)getApplicationContext()).queryAddress(mLatestLocation, mMsgHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mLocationChangeReceiver);
    }



    private void updateCurrentLocation() {
        final ZnenApp znenApp = (ZnenApp)getApplicationContext();
        // The argument passed here is 0; the request is stopped by the receiver once a fix
        // arrives.
        znenApp.znenLocationManager.startGetCurrentLocation(0);
    }

    private void updateLocationTextView(Location location, List<Address> addrList) {
        mTextViewCurrentLocation.setText(getLocationString(location, addrList));
    }

    private String getLocationString(Location location, List<Address> addressList) {
        String locationStr = null;

        // Returns null when there is no location, and an empty string when the address list is
        // empty.
        if (null != location) {
            // update the current location display view
            StringBuilder sb = new StringBuilder();
            // Only the first address is used, and its parts are joined with no separators,
            // skipping null parts; for example country "China" and locality "Beijing" give
            // "ChinaBeijing".
            if (addressList.size() > 0) {
                Address curAddress = addressList.get(0);
                if (null != curAddress.getCountryName()) {
                    sb.append(curAddress.getCountryName());
                }
                if (null != curAddress.getLocality()) {
                    sb.append(curAddress.getLocality());
                }
                if (null != curAddress.getThoroughfare()) {
                    sb.append(curAddress.getThoroughfare());
                }
                if (null != curAddress.getFeatureName()) {
                    sb.append(curAddress.getFeatureName());
                }
            }


            locationStr = sb.toString();
        }

        return locationStr;
    }

    /**
     * Latest fix known to this screen; it is read by the post button and the handler, and written
     * in onCreate and by the receiver.
     */
    private Location mLatestLocation;

    public class LocationChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any broadcast with this action stops the location request, even one that carries no
            // extras.
            if(ZnenConst.ACTION_LOCATION_CHANGED.equals(intent.getAction()))
            {
                Bundle bundle = intent.getExtras();
                if (bundle != null)
                {
                    Location loc = (Location)bundle.get("location");
                    // Stored before the address lookup so that the handler labels the address with
                    // this fix.
                    mLatestLocation = loc;
                    ((ZnenApp)getApplicationContext()).queryAddress(loc, mMsgHandler);
                }
                // stop get current location
                ((ZnenApp)getApplicationContext()).znenLocationManager.stopGetCurrentLocation();
            }
        }
    }

    /**
     * Created on the main thread, so address results posted to it update the view on the UI
     * thread.
     */
    final Handler mMsgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                // Reverse Geo Code Query finished message
                case ZnenConst.MSG_QUERY_ADDRESS_RESULT:
                    // The address lookup is expected to put a List<Address> in msg.obj; the cast
                    // is not checked.
                    List<Address> addrList = (List<Address>)msg.obj;
                    // Pairs the addresses with whatever mLatestLocation is when the message
                    // arrives, which can be a newer fix than the one that was looked up.
                    postActivity.this.updateLocationTextView(mLatestLocation, addrList);
                    break;
                default:
                    break;
            }
        }
    };

}
