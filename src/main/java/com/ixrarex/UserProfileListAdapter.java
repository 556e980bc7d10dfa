/*
 * Renders a list of user profiles for a ListView, each row built from the listview_my_friends
 * layout. UpdateUserList replaces the whole content and notifies the view. getView then binds the
 * row at each position with the nickname and avatar, and uses the ic_avatar drawable when a
 * profile has no bitmap.
 */
package com.ixrarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

//Customized adapter for ListView
/**
 * Shows users with avatar and nickname. The guardian, tracking and blacklist labels are always
 * hidden.
 */
public class UserProfileListAdapter extends BaseAdapter {
	private ArrayList<ZnenUserProfile> mUserList = new ArrayList<ZnenUserProfile>();
	private LayoutInflater mInflater;

	public UserProfileListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the passed collection
	 * show only after another call.
	 */
	public void UpdateUserList(Collection<ZnenUserProfile> friendsList) {
		mUserList.clear();
		mUserList.addAll(friendsList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mUserList.size();
	}

	public Object getItem(int position) {
		return mUserList.get(position);
	}

	/**
	 * Ids are plain positions, so they change whenever the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; every field is reset below, including the avatar
		// fallback, so no content from a previous row stays visible.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_my_friends, null);
		}

		// The holder is only a local grouping: each call looks the views up again rather than
		// caching them on the row.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.photo = (ImageView) convertView
				.findViewById(R.id.imageView_user_photo);
		viewHolder.nickname = (TextView) convertView
				.findViewById(R.id.textView_friend_name);
		viewHolder.isMyGuardian = (TextView) convertView
				.findViewById(R.id.textViewIsGuardian);
		viewHolder.canTrackMe = (TextView) convertView
				.findViewById(R.id.textViewCanTrackMe);
		viewHolder.isBlocked = (TextView) convertView
				.findViewById(R.id.textViewBlackList);

		// bind data
		ZnenUserProfile userFriend = (ZnenUserProfile) getItem(position);
		viewHolder.nickname.setText(userFriend.getNickname());
		Bitmap avatar = userFriend.getAvatar();
		if (avatar != null) {
			viewHolder.photo.setImageBitmap(userFriend.getAvatar());
		}
		else{
			viewHolder.photo.setImageResource(R.drawable.ic_avatar);
		}

		// hide status fields
		viewHolder.isBlocked.setVisibility(View.INVISIBLE);
		viewHolder.isMyGuardian.setVisibility(View.INVISIBLE);
		viewHolder.canTrackMe.setVisibility(View.INVISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView photo;
		TextView nickname;
		TextView isMyGuardian;
		TextView isBlocked;
		TextView canTrackMe;

	}

}
