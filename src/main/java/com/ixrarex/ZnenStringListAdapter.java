/*
 * Backs a ListView with a list of strings, one text row per string, kept in its own list.
 */
package com.ixrarex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//One text row per string
public class ZnenStringListAdapter extends BaseAdapter {
	private List<String> mStringList = new ArrayList<String>();
	private LayoutInflater mInflater;

	public ZnenStringListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void updateStringList(List<String> stringList) {
		// The strings are copied, so later changes to the caller's list do not show until the next
		// update.
		mStringList.clear();
		mStringList.addAll(stringList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mStringList.size();
	}

	public Object getItem(int position) {
		return mStringList.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so it changes when the list is replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_common, null);
		}
		((TextView) convertView.findViewById(R.id.textViewText)).setText(mStringList.get(position));
		return convertView;
	}
}
