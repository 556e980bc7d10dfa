/*
 * Holds one position fix with its time, source, accuracy, speed, address, sharing permission,
 * timezone and group name. It can be built from a Baidu location result, from a JSON object or
 * from explicit values. The Baidu constructor stamps the current time in seconds and converts the
 * coordinates to GPS before storing them. Instances are passed as Parcelables, so writeToParcel
 * and CREATOR must write and read the same ten fields in the same order.
 */
package com.ixrarex;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.location.BDLocation;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ZnenLocation implements Parcelable
{
    private double longitude = 0.0;	//经度
    private double latitude = 0.0;	//纬度

    /**
     * Seconds since the epoch held as a double; getTimeStr multiplies by 1000 before formatting.
     */
    private double timestamp = 0.0;			//时间戳，单位为1秒
    /**
     * Stays "network" unless a constructor overwrites it; the BDLocation constructor leaves it
     * unchanged for location types other than GPS and network.
     */
    private String source = "network";	//数据来源, 如"network"、"bdgps"、"bdnetwork"
    private float accuracy = 0.0f;		//精度
    private float speed = 0.0f;		//速度，在GPS定位中有用

    private String address = null;				//地址

    /**
     * Defaults to friends-only; the Parcel path restores a written value, while the JSON
     * constructor leaves this default in place.
     */
    private int permission = ZnenConst.LOCATION_PERMISSION_FRIENDS;
    private String timezone;
    private String group_name;

    public String getGroupName() {
        return group_name;
    }

    public void setGroupName(String groupName) {
        this.group_name = groupName;
    }

    public int getPermission()
    {
        return permission;
    }

    public void setPermission(int permission)
    {
        this.permission = permission;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public ZnenLocation()
    {
    }

    /**
     * Takes longitude before latitude, and time is in seconds to match timestamp.
     */
    public ZnenLocation(double longitude, double latitude, float accuracy, float speed, double time, String source,
                        String address, int permission, String timezone, String group_name)
    {
        setLongitude(longitude);
        setLatitude(latitude);
        setAccuracy(accuracy);
        setSpeed(speed);
        setTime(time);
        setSource(source);
        setmAddress(address);
        setPermission(permission);
        setTimezone(timezone);
        setGroupName(group_name);
    }

    public ZnenLocation(BDLocation bdLocation)
    {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000 s.
        this.setTime(System.currentTimeMillis()/1000);
        setmAddress(bdLocation.getAddrStr());

        // Records the device's default zone ID at capture time, not a zone taken from the fix.
        setTimezone(TimeZone.getDefault().getID());
        setPermission(ZnenConst.LOCATION_PERMISSION_FRIENDS);

        // The fix radius is stored as the accuracy value unchanged.
        setAccuracy(bdLocation.getRadius());
        // 百度坐标转换为GPS坐标
        ZnenCoordinate znenCoordinate = ZnenUtils.baiduCoordinateToGPSCoordinate(new ZnenCoordinate(bdLocation.getLongitude(), bdLocation.getLatitude()));
        setLatitude( znenCoordinate.latitude );
        setLongitude( znenCoordinate.longitude );

        // Speed is copied only for GPS fixes, so network fixes keep speed 0.
        if ( bdLocation.getLocType() == BDLocation.TypeGpsLocation )
        {
            this.setSpeed( bdLocation.getSpeed() );
            this.setSource("bdgps");
        }
        else if ( bdLocation.getLocType() == BDLocation.TypeNetWorkLocation )
        {
            this.setSource("bdnetwork");
        }
    }

    /**
     * Longitude, latitude and accuracy arrive as strings and are parsed. If a key is missing,
     * reading stops: fields read so far keep their values and the rest keep their defaults.
     * Permission, speed, timezone and group name are never read here, so timezone and group name
     * stay null. A non-numeric coordinate string raises NumberFormatException, which this catch
     * does not handle.
     */
    public ZnenLocation(JSONObject objLocation)
    {
        try
        {
            timestamp = objLocation.getDouble("timestamp");
            address = objLocation.getString("address");
            longitude = Double.valueOf( objLocation.getString("longitude") );
            latitude = Double.valueOf( objLocation.getString("latitude") );
            accuracy = Float.valueOf( objLocation.getString("accuracy") );
            source = objLocation.getString("source");
        }
        catch (JSONException e)
        {
        }
    }

    public double getLongitude()
    {
        return longitude;
    }
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
    public double getLatitude()
    {
        return latitude;
    }
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getTime()
    {
        return timestamp;
    }
    public void setTime(double time)
    {
        this.timestamp = time;
    }
    public String getSource()
    {
        return source;
    }
    public void setSource(String source)
    {
        this.source = source;
    }
    public float getAccuracy()
    {
        return accuracy;
    }
    /**
     * Rounds half up, so 12.5 becomes 13 and 12.4 becomes 12.
     */
    public int getAccuracyInt()
    {
        return Math.round(accuracy);
    }

    public float getSpeed()
    {
        return speed;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }
    public void setAccuracy(float accuracy)
    {
        this.accuracy = accuracy;
    }
    public String getAddress()
    {
        return address;
    }
    public void setmAddress(String address)
    {
        this.address = address;
    }
    /**
     * Converts seconds to milliseconds before passing the value to ZnenUtils.timestampToString.
     */
    public String getTimeStr()
    {
        return ZnenUtils.timestampToString(timestamp * 1000);
    }

    public String GetAddress()
    {
        return address;
    }

    public static final Parcelable.Creator<ZnenLocation> CREATOR = new Parcelable.Creator<ZnenLocation>() {
        // Reads fields in exactly the order writeToParcel writes them; reordering either side
        // shifts every later field.
        public ZnenLocation createFromParcel(Parcel in)
        {
            ZnenLocation myLoc = new ZnenLocation();
            myLoc.longitude = in.readDouble();
            myLoc.latitude = in.readDouble();
            myLoc.timestamp = in.readDouble();
            myLoc.accuracy = in.readFloat();
            myLoc.speed = in.readFloat();
            myLoc.source = in.readString();
            myLoc.address = in.readString();
            myLoc.permission = in.readInt();
            myLoc.timezone = in.readString();
            myLoc.group_name = in.readString();

            return myLoc;
        }

        public ZnenLocation[] newArray(int size)
        {
            return new ZnenLocation[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the parcel layout: longitude, latitude, timestamp, accuracy, speed,
        // source, address, permission, timezone, group name.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeDouble(timestamp);
        dest.writeFloat(accuracy);
        dest.writeFloat(speed);
        dest.writeString(source);
        dest.writeString(address);
        dest.writeInt(permission);
        dest.writeString(timezone);
        dest.writeString(group_name);
    }
}
