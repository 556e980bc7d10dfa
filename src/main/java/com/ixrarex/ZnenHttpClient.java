/*
 * Holds a server host, a session id and the friends API path; GetFriendsList returns a new empty
 * ZnenUserFriend list on each call.
 */
package com.ixrarex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ZnenHttpClient {
	private String mZnenHost="http://203.0.113.10";
	private String mPHPSessionID = null;
	
	private final String API_FRIENDS="/api/friends.php"; 
	
	public ArrayList<ZnenUserFriend> GetFriendsList(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();	
		return new ArrayList<ZnenUserFriend>();
	}
}
