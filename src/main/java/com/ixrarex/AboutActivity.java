/*
 * Shows the app name with its installed version and a four-entry list whose taps open web pages or
 * check for a newer release. onCreate fills listItemAbout, hands it to the adapter and maps each
 * tapped position to an action. checkNewVersion shows a progress dialog, fetches JSON from the
 * server and compares its "code" with the app's version code. If the server's code is higher, it
 * offers to open the returned "url". The progress dialog is hidden on both success and failure.
 */
package com.ixrarex;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends ZnenActivity {

	private TextView mTextViewVersion;
	private List<String> listItemAbout = new ArrayList<String>();
	private ListView listViewAbout;
	private ZnenStringListAdapter listviewAboutAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

        mTextViewVersion = (TextView)this.findViewById(R.id.textViewAbout);
        // If getVersionName returns null, string concatenation prints the text "null" on the
        // second line.
        mTextViewVersion.setText(this.getResources().getString(R.string.app_name) + "\n" + getVersionName());

        // Clearing keeps the entries from doubling if onCreate runs again on this same instance.
        listItemAbout.clear();
        listItemAbout.add(this.getString(R.string.static_term_of_service));
        listItemAbout.add(this.getString(R.string.about_fucntions));
        listItemAbout.add(this.getString(R.string.about_q_and_a));
        listItemAbout.add(this.getString(R.string.about_check_newversion));

        listViewAbout = (ListView)this.findViewById(R.id.listViewAbout);
        listviewAboutAdapter = new ZnenStringListAdapter(this);
        listViewAbout.setAdapter(listviewAboutAdapter);
        listViewAbout.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of the adds above, so reordering or inserting an item
				// requires updating these cases to match.
				switch (position){
				    case 0:
				    	openWebPage(ZnenSrvUrl.urlTermOfService());
				    	break;
				    case 1:
				    	openWebPage(ZnenSrvUrl.urlFunctions());
				    	break;
				    case 2:
				    	openWebPage(ZnenSrvUrl.urlQandA());
				    	break;
				    case 3:
				    	checkNewVersion();
				    	break;
				}
			}}
        );
        listviewAboutAdapter.updateStringList(listItemAbout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public String getVersionName() {
		PackageManager packageManager = getPackageManager();
		// Stays null when the package lookup throws, because the catch block ignores the
		// exception.
		String versionName = null;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public void checkNewVersion(){
		showProgressDialog(this.getResources().getString(R.string.updating),
				this.getResources().getString(R.string.checking_new_version));
		AsyncHttpClient client = ((ZnenApp)getApplicationContext()).CreateAsyncHttpClient();
		client.get(ZnenSrvUrl.apiAppLatest(),null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideProgressDialog();
				try {
					// The body is decoded with the platform default charset, and a missing key
					// throws JSONException, which is only logged, so no dialog appears.
					JSONObject content = new JSONObject(new String(responseBody));
					int code = ((ZnenApp)getApplicationContext()).getVersionCode();
					// The URL is read before the comparison, so a reply without "url" fails even
					// when no update exists.
					final Uri uri = Uri.parse(content.getString("url"));
					// For example, an installed code of 5 against a server code of 6 prompts an
					// upgrade, while 6 or lower shows the already-latest message.
					if (code < content.getInt("code")){
						String strMsg = getString(R.string.new_version_found) + " "
								+ content.get("version") + getString(R.string.whether_to_upgrade);
						showAlertDialog(getString(R.string.new_version),
								strMsg,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
					}
					else{
						showAlertDialog(getString(android.R.string.dialog_alert_title),
								getString(R.string.already_latest_version));
					}
				} catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideProgressDialog();
				// Further failure handling is left to the inherited onHttpFailure.
				onHttpFailure(statusCode, headers,responseBody, error);
			}
		});
	}
}
