/*
 * Bundles one user's profile, that user's location and a distance value so the three can be passed
 * together through a Parcel.
 */
package com.ixrarex;

import android.os.Parcel;
import android.os.Parcelable;

public class ZnenGroupUserLocation implements Parcelable {
	public ZnenUserProfile znenUserProfile;
	public ZnenLocation znenUserLocation;
	public double distanceMeter;
	
	public ZnenGroupUserLocation(){
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Profile and location are written as nested Parcelables, so both types must implement
		// Parcelable; a null field is written as null and read back as null.
		dest.writeParcelable(znenUserProfile, 0);
		dest.writeParcelable(znenUserLocation, 0);
		dest.writeDouble(distanceMeter);
	}
	public static final Parcelable.Creator<ZnenGroupUserLocation> CREATOR
	= new Parcelable.Creator<ZnenGroupUserLocation>() {
		public ZnenGroupUserLocation createFromParcel(Parcel source) {			
			ZnenGroupUserLocation znenGroupUserLocation = new ZnenGroupUserLocation();
			// Each class's own loader is passed so the nested objects can be recreated, and the
			// reads follow the write order exactly.
			znenGroupUserLocation.znenUserProfile = source.readParcelable(ZnenUserProfile.class.getClassLoader());
			znenGroupUserLocation.znenUserLocation = source.readParcelable(ZnenLocation.class.getClassLoader());
			znenGroupUserLocation.distanceMeter = source.readDouble(); 
		    return znenGroupUserLocation;
		}

		public ZnenGroupUserLocation[] newArray (int size) {
			return new ZnenGroupUserLocation[size];
		}
	};
}
