/*
 * Feeds a list of ZnenLocation records to an Android list view, one row per record.
 * UpdateLocationList replaces the held records and notifies observers, and getCount, getItem and
 * getView then read that copy. getView fills each row with the time, the address or an
 * unknown-road placeholder, the accuracy in meters and a localized name for the source.
 */
package com.ixrarex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

public class LocationListAdapter extends BaseAdapter {

	private static class ViewHolder {
		TextView time;
		TextView address;
		TextView accuracy;
		TextView source;
	}
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Changed only through UpdateLocationList; every other method reads it.
	 */
	private ArrayList<ZnenLocation> mLocationList = new ArrayList<ZnenLocation>();
	
	public LocationListAdapter(Context context) {
    	mInflater = LayoutInflater.from(context);
    	mContext = context;
	}
	
    public void UpdateLocationList(Collection<ZnenLocation> locationList){
    	// Clears before copying, so the passed collection replaces the rows rather than adding to
    	// them. An empty collection leaves zero rows, and later changes to that collection are not
    	// seen until the next call.
    	mLocationList.clear();
    	mLocationList.addAll(locationList);
    	
    	this.notifyDataSetChanged();
    }	

	@Override
	public int getCount() {
		return mLocationList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLocationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a record after the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_locations, null);
        }

        // A fresh holder is made on every call and is not stored on the view, so all four lookups
        // run each time a row is bound.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.time=(TextView)convertView.findViewById(R.id.textView_location_time);
        viewHolder.address=(TextView)convertView.findViewById(R.id.textView_location_address);
        viewHolder.accuracy=(TextView)convertView.findViewById(R.id.textView_Accuracy);
        viewHolder.source=(TextView)convertView.findViewById(R.id.textView_Source);

        ZnenLocation location = (ZnenLocation) this.getItem(position);
        
        viewHolder.time.setText(location.getTimeStr());
        
        // TextUtils.isEmpty is true for null or zero-length text, and either case shows the
        // unknown_road string.
        if (TextUtils.isEmpty(location.getAddress()))
        {
        	viewHolder.address.setText(mContext.getResources().getString(R.string.unknown_road));
        }
        else
        {
        	viewHolder.address.setText(location.GetAddress());
        }
        
        // For an accuracy of 15 this joins the accuracy label, ": 15" and the meter string, with
        // no space before the unit.
        viewHolder.accuracy.setText(mContext.getResources().getString(R.string.accuracy) 
        		+ ": " + location.getAccuracyInt() + mContext.getResources().getString(R.string.meter));
        
        // Only the exact lowercase values "network" and "gps" get localized names, and any other
        // source is shown as given. The source must be non-null because equals is called on it.
        if(location.getSource().equals("network"))
        {
        	viewHolder.source.setText(mContext.getResources().getString(R.string.location_source_network));
        }else if(location.getSource().equals("gps"))
        {
        	viewHolder.source.setText(mContext.getResources().getString(R.string.location_source_gps));
        }else
        {
        	viewHolder.source.setText(location.getSource());
        }     
      
        return convertView;
	}

}
