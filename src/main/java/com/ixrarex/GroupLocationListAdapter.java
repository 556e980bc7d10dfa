/*
 * Feeds a list view with one row per group member's last known location. The adapter keeps its own
 * list, which UpdateGroupLocationList replaces as a whole. getView fills each row with the avatar,
 * the nickname, an optional distance and location details. Rows with no distance or no location
 * time get those fields hidden or blanked, so reused row views carry no text from earlier rows.
 */
package com.ixrarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

public class GroupLocationListAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list. Callers hand in a collection that is copied in by
	 * UpdateGroupLocationList, so later changes to their collection appear only after another
	 * update.
	 */
	protected ArrayList<ZnenGroupUserLocation> groupLocationList = new ArrayList<ZnenGroupUserLocation>();

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Holds the views of one row for a single getView call. It is not attached to the row with
	 * setTag, so the lookups run again on every call.
	 */
	private static class ViewHolder {
		ImageView photo;
		TextView nickname;
		TextView distance;
		TextView address;
		TextView time;
		TextView accuracy;
		TextView source;
		TextView info_distance;
		TextView info_meter;

	}

	public GroupLocationListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void UpdateGroupLocationList(Collection<ZnenGroupUserLocation> locations) {
		// Clearing before addAll replaces the contents rather than appending. If addAll throws on
		// a null collection, the list has already been emptied.
		groupLocationList.clear();
		groupLocationList.addAll(locations);

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groupLocationList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupLocationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 生成view
		ViewHolder holder = null;
		if (convertView == null) {
			// 通过Inflater将xml中定义的view实例化
			convertView = mInflater.inflate(R.layout.listview_group_locations,
					null);
		}
		holder = new ViewHolder();
		holder.photo = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
		holder.nickname = (TextView) convertView.findViewById(R.id.textViewNickname);
		holder.distance = (TextView) convertView.findViewById(R.id.textViewDistance);
		
		holder.time = (TextView) convertView.findViewById(R.id.textView_location_time);
		holder.address = (TextView) convertView.findViewById(R.id.textView_location_address);
		holder.accuracy = (TextView) convertView.findViewById(R.id.textView_Accuracy);
		holder.source = (TextView) convertView.findViewById(R.id.textView_Source);
		
		holder.info_distance = (TextView)convertView.findViewById(R.id.textViewStaticDistance);
		holder.info_meter = (TextView)convertView.findViewById(R.id.textViewStaticMeter);

		ZnenGroupUserLocation groupUserLocation = (ZnenGroupUserLocation) getItem(position);
		
		holder.nickname.setText(groupUserLocation.znenUserProfile.getNickname());
		Bitmap avatar = groupUserLocation.znenUserProfile.getAvatar();
		
		if (avatar != null)
			holder.photo.setImageBitmap(groupUserLocation.znenUserProfile
					.getAvatar());
		else
			holder.photo.setImageResource(R.drawable.ic_avatar);

		
		
		// A distance of 0 is treated as no distance. The label, the value and the unit are hidden
		// together, and INVISIBLE keeps the row layout unchanged.
		if( groupUserLocation.distanceMeter == 0 )
		{
			holder.info_distance.setVisibility(View.INVISIBLE);
			holder.distance.setVisibility(View.INVISIBLE);
			holder.info_meter.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.info_distance.setVisibility(View.VISIBLE);
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(String.valueOf(groupUserLocation.distanceMeter));
			holder.info_meter.setVisibility(View.VISIBLE);
		}
		
		// A time of 0 means there is no location yet, and the else branch blanks all four fields
		// so a reused row shows nothing stale.
		if( groupUserLocation.znenUserLocation.getTime() != 0 )
		{
			
			holder.time.setText(groupUserLocation.znenUserLocation.getTimeStr());
			
			// A null or empty address shows the unknown_road string instead.
			if (TextUtils.isEmpty(groupUserLocation.znenUserLocation.GetAddress()))
				holder.address.setText(mContext.getResources().getString(R.string.unknown_road));
			else 
				holder.address.setText(groupUserLocation.znenUserLocation.GetAddress());
			
			// Joins the accuracy label, ": ", the whole-number accuracy and the meter string. For
			// example, 25 gives the label, then ": 25", then the unit text.
			holder.accuracy.setText(mContext.getResources().getString(R.string.accuracy)+ ": "+groupUserLocation.znenUserLocation.getAccuracyInt() + mContext.getResources().getString(R.string.meter));
			
			// Only "network" and "gps" have texts. Any other source blanks the field.
			if(groupUserLocation.znenUserLocation.getSource().equals("network"))
				holder.source.setText(mContext.getResources().getString(R.string.location_source_network));
			else if(groupUserLocation.znenUserLocation.getSource().equals("gps"))
				holder.source.setText(mContext.getResources().getString(R.string.location_source_gps));
			else
				holder.source.setText("");
		}
		else
		{
			// Each field is cleared explicitly, because a recycled row may still hold another
			// member's time, address, accuracy and source.
			holder.time.setText("");
			holder.address.setText("");
			holder.accuracy.setText("");
			holder.source.setText("");
		}
		
		
		
		
		
		return convertView;
	}

}
