/*
 * Extends a user profile with the friendship settings between the current user and one friend.
 * These are a group ID, whether the friend may track me, whether they are blocked, and the
 * guardian relations in both directions, including the friend's guardian on/off state and
 * interval. Instances come from server JSON through initWithJsonObject, from a plain profile, or
 * from a Parcel. writeToParcel and CREATOR must keep the same field order.
 */
package com.ixrarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class ZnenUserFriend extends ZnenUserProfile implements Parcelable
{
    protected int groudID;
    /**
     * Set true only when the JSON carries a his_guardian object, and guardianEnabled and
     * guardianInterval are filled only in that case.
     */
    boolean isHisGuardian = false;
    boolean isMyGuardian = false;
    boolean canTrackMe = false;
    boolean guardianEnabled = false;
    /**
     * Stays 0 unless his_guardian supplies an interval.
     */
    int	guardianInterval = 0;
    boolean isBlocked	= false;

    public boolean isHisGuardian()
    {
        return isHisGuardian;
    }

    public void setIsHisGuardian(boolean isHisGuardian)
    {
        this.isHisGuardian = isHisGuardian;
    }

    public boolean isMyGuardian()
    {
        return isMyGuardian;
    }

    public void setIsMyGuardian(boolean isMyGuardian)
    {
        this.isMyGuardian = isMyGuardian;
    }

    public boolean isCanTrackMe()
    {
        return canTrackMe;
    }

    public void setCanTrackMe(boolean canTrackMe)
    {
        this.canTrackMe = canTrackMe;
    }

    public ZnenUserFriend()
    {
    }

    public ZnenUserFriend(long userID, String nickname)
    {
        super(userID, nickname);
    }

    /**
     * Copies only the ID, nickname and avatar; every friendship flag keeps its default of false or
     * 0, and the group ID stays 0.
     */
    public ZnenUserFriend(ZnenUserProfile user)
    {
        setUserID(user.getUserID());
        setNickname(user.getNickname());
        setAvatar(user.getAvatar());
    }

    public ZnenUserFriend(JSONObject objFriend)
    {
        this.initWithJsonObject(objFriend);
    }

    public int getGuardianInterval()
    {
        return guardianInterval;
    }

    public void setGuardianInterval(int guardianInterval)
    {
        this.guardianInterval = guardianInterval;
    }

    public boolean isGuardianEnabled()
    {
        return guardianEnabled;
    }

    public void setGuardianEnabled(boolean guardianEnabled)
    {
        this.guardianEnabled = guardianEnabled;
    }

    public boolean isBlocked()
    {
        return isBlocked;
    }

    public void setIsBlocked(boolean isBlocked)
    {
        this.isBlocked = isBlocked;
    }

    public int getGroudID()
    {
        return groudID;
    }

    public void initWithJsonObject(JSONObject objFriend)
    {
        try
        {
            // Fields are set in order, so a JSONException partway through leaves earlier fields
            // set and later ones at their previous values; the exception is only printed.
            this.setGroudID( objFriend.getInt("gid") );
            this.setUserID( objFriend.getLong("uid") );
            this.setNickname(objFriend.getString("nickname"));

            // The avatar arrives as Base64 image bytes; if the bytes do not decode to an image,
            // BitmapFactory returns null and the avatar becomes null.
            byte[] avatarBytes = Base64.decode(objFriend.getString("avatar"), Base64.DEFAULT);
            this.setAvatar( BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length) );

            //解析permission
            JSONObject objPermission = objFriend.getJSONObject("permission");
            this.setCanTrackMe( ZnenUtils.stringToBoolean(objPermission.getString("trackme")) );
            this.setIsBlocked( ZnenUtils.stringToBoolean(objPermission.getString("blocked")) );
            // The "guardian" value under permission feeds isMyGuardian, the opposite direction
            // from the his_guardian object below.
            this.setIsMyGuardian(ZnenUtils.stringToBoolean(objPermission.getString("guardian")));

            //对方的保障设置
            if ( objFriend.has("his_guardian") )
            {
                JSONObject objGuardian = objFriend.getJSONObject("his_guardian");
                this.setIsHisGuardian( true );
                this.setGuardianEnabled( ZnenUtils.stringToBoolean(objGuardian.getString("enabled")) );
                this.setGuardianInterval( objGuardian.getInt( "interval" ) );
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setGroudID(int groudID)
    {
        this.groudID = groudID;
    }

    public static final Parcelable.Creator<ZnenUserFriend> CREATOR = new Parcelable.Creator<ZnenUserFriend>()
    {
        public ZnenUserFriend createFromParcel(Parcel in)
        {
            ZnenUserFriend znenUser = new ZnenUserFriend();
            znenUser.userID = in.readLong();
            znenUser.groudID = in.readInt();
            znenUser.nickname = in.readString();
            // The booleans were written with writeValue, so they come back boxed and are unboxed
            // by the setters; the order must match writeToParcel.
            znenUser.setIsBlocked((Boolean)in.readValue(null));
            znenUser.setIsMyGuardian((Boolean)in.readValue(null));
            znenUser.setCanTrackMe((Boolean) in.readValue(null));
            znenUser.setIsHisGuardian((Boolean) in.readValue(null));
            znenUser.setGuardianEnabled((Boolean) in.readValue(null));
            znenUser.setGuardianInterval(in.readInt());
            // The avatar is read last, matching its position in writeToParcel.
            znenUser.setAvatar( (Bitmap)in.readValue(null) );

            return znenUser;
        }

        public ZnenUserFriend[] newArray(int size)
        {
            return new ZnenUserFriend[size];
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
        // Parcel layout: user ID, group ID, nickname, blocked, my-guardian, track-me,
        // his-guardian, guardian enabled, interval, avatar.
        dest.writeLong(super.getUserID());
        dest.writeInt(groudID);
        dest.writeString(super.getNickname());
        dest.writeValue(this.isBlocked());
        dest.writeValue(this.isMyGuardian());
        dest.writeValue(this.isCanTrackMe());
        dest.writeValue(this.isHisGuardian());
        dest.writeValue(this.isGuardianEnabled());
        dest.writeInt(this.getGuardianInterval());
        dest.writeValue(this.getAvatar());
    }
}
