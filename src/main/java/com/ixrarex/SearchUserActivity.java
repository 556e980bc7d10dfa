/*
 * Searches users by a word typed in the action bar and lists the results. Choosing the search menu
 * item sends the request, fills mUserList from the JSON array in the answer and hands that list to
 * the adapter. Tapping a result opens UserProfileActivity with that user as the Parcelable "user"
 * extra.
 */
package com.ixrarex;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchUserActivity extends ZnenActivity {

	private EditText editTextSearch;
	private UserProfileListAdapter mUserListAdapter;
	/**
	 * Holds the latest results. The click handler reads from it by row position, so the adapter's
	 * rows must stay in this list's order.
	 */
	private ArrayList<ZnenUserProfile> mUserList = new ArrayList<ZnenUserProfile>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_search);
		editTextSearch = (EditText) actionBar.getCustomView().findViewById(R.id.editText_search);

		mUserListAdapter = new UserProfileListAdapter(this);
		ListView listViewUsers = (ListView) findViewById(R.id.listView_search_user_list);
		listViewUsers.setAdapter(mUserListAdapter);
		listViewUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent userProfileActivity = new Intent();
				userProfileActivity.setClass(getApplicationContext(), UserProfileActivity.class);
				userProfileActivity.putExtra("user", mUserList.get(position));
				startActivity(userProfileActivity);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_user, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			// The text is sent as typed, even when empty.
			httpSearchUser(editTextSearch.getText().toString());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void httpSearchUser(String word) {
		showProgressDialog(getString(R.string.search), getString(R.string.searching));
		AsyncHttpClient client = znenAppContext.CreateAsyncHttpClient();
		client.get(ZnenSrvUrl.apiSearchUser(word), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideProgressDialog();
				// The old results are cleared first, so a failed parse leaves only the users read
				// before the bad element, or none.
				mUserList.clear();
				try {
					// The body is decoded with the platform's default charset.
					JSONArray jsonUsers = new JSONArray(new String(responseBody));
					for (int i = 0; i < jsonUsers.length(); i++) {
						mUserList.add(new ZnenUserProfile(jsonUsers.getJSONObject(i)));
					}
				} catch (JSONException e) {
					debugLog(e.getLocalizedMessage());
				}
				// The adapter is updated even after a parse error. An empty result, such as an
				// empty JSON array, also shows the no-user toast.
				mUserListAdapter.UpdateUserList(mUserList);
				if (mUserList.isEmpty()) {
					showToast(R.string.search_no_user_found);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request keeps the previous results on screen.
				hideProgressDialog();
				onHttpFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
