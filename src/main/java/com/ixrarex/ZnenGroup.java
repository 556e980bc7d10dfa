/*
 * Holds a group's name, password, update interval and destination with its coordinates, and can be
 * passed through a Parcel. getDistanceToDestination asks ZnenMap for the distance from a given
 * position to the destination when both are set.
 */
package com.ixrarex;

import android.os.Parcel;
import android.os.Parcelable;

public class ZnenGroup implements Parcelable {
	protected String name;
	protected String password;
	protected int interval;
	protected String destination;
	protected double dest_longitude;
	protected double dest_latitude;
	
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public double getDestLongitude() {
		return dest_longitude;
	}
	public void setDestLongitude(double destLongitude) {
		this.dest_longitude = destLongitude;
	}
	public double getDestLatitude() {
		return dest_latitude;
	}
	public void setDestLatitude(double destLatitude) {
		this.dest_latitude = destLatitude;
	}
	public double getDistanceToDestination(double longitude, double latitude){
		// A zero coordinate counts as unset. With destination (116.4, 39.9) and position (0, 39.9)
		// the result is 0, and a position exactly on the equator or prime meridian also gives 0.
		if (dest_latitude == 0 || dest_longitude==0){
			return 0;
		}
		if (longitude == 0 || latitude == 0)
		{
			return 0;
		}
		return ZnenMap.getCoordinateDistance(this.dest_longitude, this.dest_latitude, longitude, latitude);		
	}
	@Override	
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getPassword());
		dest.writeInt(getInterval());
		dest.writeString(getDestination());
		dest.writeDouble(getDestLongitude());
		dest.writeDouble(getDestLatitude());						
	}
	
	public static final Parcelable.Creator<ZnenGroup> CREATOR
		= new Parcelable.Creator<ZnenGroup>() {
			public ZnenGroup createFromParcel(Parcel source) {
				// Uses the implicit no-argument constructor and fills the object through its
				// setters.
				ZnenGroup znenGroup = new ZnenGroup();
			           znenGroup.setName(source.readString());
			           znenGroup.setPassword(source.readString());
			           znenGroup.setInterval(source.readInt());
			           znenGroup.setDestination(source.readString());
			           znenGroup.setDestLongitude(source.readDouble());
			       	   znenGroup.setDestLatitude(source.readDouble());
			       	   
			       	   return znenGroup;
			}

			public ZnenGroup[] newArray (int size) {
				return new ZnenGroup[size];
			}
		};
}
