/*
 * Holds a user's ID, nickname and avatar bitmap, and is the base class that the user's own profile
 * extends. It can be built directly, from a JSON object with "uid", "nickname" and a Base64
 * "avatar", or from a Parcel. writeToParcel and CREATOR must keep the same field order, so any new
 * parceled field has to be added to both in the same position.
 */
package com.ixrarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class ZnenUserProfile implements Parcelable {
    /**
     * Reads back the long ID, the nickname and then the avatar, in the order writeToParcel writes
     * them; the avatar can come back null.
     */
    public final static Parcelable.Creator<ZnenUserProfile> CREATOR = new Parcelable.Creator<ZnenUserProfile>() {
        public ZnenUserProfile createFromParcel (Parcel source) {
            ZnenUserProfile znenUser = new ZnenUserProfile();
            znenUser.userID = source.readLong();
            znenUser.nickname = source.readString();
            znenUser.setAvatar((Bitmap)source.readValue(null));
            return znenUser;
        }

        public ZnenUserProfile[] newArray(int size) {
            return new ZnenUserProfile[size];
        }
    };

    protected long userID;
    protected String nickname;
    private Bitmap avatar;




    public ZnenUserProfile () {}
    public ZnenUserProfile(long id, String nickname) {
        this.userID = id;
        this.nickname = nickname;
    }

    /**
     * A missing or wrongly typed key throws JSONException, which is printed here, so the object
     * keeps whatever fields were set before the failure.
     */
    public ZnenUserProfile(JSONObject jsonObj) {
        try {
            this.setUserID(jsonObj.getLong("uid"));
            this.setNickname(jsonObj.getString("nickname"));

            // Bytes that BitmapFactory cannot decode give a null avatar.
            byte[] result = Base64.decode(jsonObj.getString("avatar"), Base64.DEFAULT);
            this.setAvatar(BitmapFactory.decodeByteArray(result, 0, result.length));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getAvatar() {
        return this.avatar;
    }

    public void setAvatar(Bitmap newAvatar) {
        this.avatar = newAvatar;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String newNickname) {
        this.nickname = newNickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The avatar goes in through writeValue, so a null avatar is written too and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(getUserID());
        parcel.writeString(getNickname());
        parcel.writeValue(getAvatar());
    }
}
