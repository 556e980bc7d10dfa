/*
 * Shows friends in the user-profile list rows and sets three per-friend labels on each row after
 * the base class has filled it.
 */
package com.ixrarex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The row of UserProfileListAdapter, with the guardian, can-track-me and blacklist labels shown
 * for the friends they apply to.
 */
public class FriendListAdapter extends UserProfileListAdapter {

	public FriendListAdapter(Context context) {
		super(context);
	}

	public void UpdateUserList(ArrayList<ZnenUserFriend> friendsList) {
		// The list is copied into a new ArrayList<ZnenUserProfile> because Java generics are
		// invariant, so an ArrayList<ZnenUserFriend> cannot be passed as one.
		super.UpdateUserList(new ArrayList<ZnenUserProfile>(friendsList));
	}

	@Override
	public ZnenUserFriend getItem(int position) {
		// The cast relies on every item having come in through UpdateUserList above.
		return (ZnenUserFriend) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		ZnenUserFriend friend = getItem(position);
		showLabel(row, R.id.textViewIsGuardian, friend.isMyGuardian());
		showLabel(row, R.id.textViewCanTrackMe, friend.isCanTrackMe());
		showLabel(row, R.id.textViewBlackList, friend.isBlocked());
		return row;
	}

	private static void showLabel(View row, int labelId, boolean shown) {
		// GONE also removes the label's space, so a row without labels has no gaps.
		row.findViewById(labelId).setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
