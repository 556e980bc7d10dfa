/*
 * Holds the signed-in user's own profile, which adds a username, a "can find me by nickname" flag,
 * a QR code bitmap and a friend list to the base profile. initWithJsonString fills the object from
 * one JSON document, and each entry of its "friends" array becomes a ZnenUserFriend through that
 * class's own parser. Every friend lookup and change is a linear scan of the one mFriends list.
 * When parceled, only the user ID and nickname are written and read back, so a copy rebuilt from a
 * Parcel has an empty friend list and no avatar, username or flag.
 */
package com.ixrarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZnenUserMyself extends ZnenUserProfile implements Parcelable {
    /**
     * Reads the same two fields, in the same order, that writeToParcel below writes: a long ID,
     * then the nickname.
     */
    public final static Parcelable.Creator<ZnenUserMyself> CREATOR = new Parcelable.Creator<ZnenUserMyself>() {
        public ZnenUserMyself createFromParcel (Parcel source) {
            ZnenUserMyself znenUser = new ZnenUserMyself();
            znenUser.userID = source.readLong();
            znenUser.nickname = source.readString();
            return znenUser;
        }

        public ZnenUserMyself[] newArray(int size) {
            return new ZnenUserMyself[size];
        }
    };

    private String username;

    private int mGroupID;
    private ArrayList<ZnenUserFriend> mFriends;
    private Bitmap bitmapQrCode;
    protected boolean canFindMeByNickName;

    public ZnenUserMyself() {
        mFriends = new ArrayList<ZnenUserFriend>();
    }

    public ZnenUserMyself(long id, String nickname) {
        this.userID = id;
        this.nickname = nickname;
        mFriends = new ArrayList<ZnenUserFriend>();
    }

    /**
     * Fields are set in order, so a JSONException part way through leaves the earlier fields set,
     * while the later ones and the remaining friends are skipped.
     */
    public void initWithJsonString(String jsonString) {
        try {
            JSONObject obj = (JSONObject) new JSONTokener(jsonString).nextValue();
            // The uid is read as a string and then parsed, so a value such as "123" gives 123L; a
            // non-numeric string throws NumberFormatException, which the JSONException handler
            // below does not catch.
            this.setUserID(Long.valueOf(obj.getString("uid")));
            this.setNickname(obj.getString("nickname"));
            this.setUsername(obj.getString("username"));
            // Only the exact string "0" gives false, so "1", "false" and "" all give true.
            this.setCanFindMeByNickName(ZnenUtils.stringToBoolean(obj.getString("can_find_me_by_nickname")));
            byte[] result = Base64.decode(obj.getString("avatar"), Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, and then the avatar is stored
            // as null.
            this.setAvatar(BitmapFactory.decodeByteArray(result, 0, result.length));
            JSONArray jsonFriends = obj.getJSONArray("friends");

            // Friends are appended to the existing list, so parsing a second document into the
            // same object keeps the old friends and can add duplicates.
            for (int i = 0; i < jsonFriends.length(); i++) {
                JSONObject objFriend = jsonFriends.getJSONObject(i);
                ZnenUserFriend friend = new ZnenUserFriend();
                friend.initWithJsonObject(objFriend);
                this.mFriends.add(friend);
            }
        } catch (JSONException ex) {
            // Parse errors are logged and not rethrown, so the caller cannot tell a partial load
            // from a full one.
            ZnenLogger.printf(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns the list itself, so changes made through it alter this object's friends.
     */
    public ArrayList<ZnenUserFriend> getFriends() {
        return mFriends;
    }

    public ArrayList<Long> getFriendsUidList() {
        ArrayList<Long> friendUidList = new ArrayList<Long>();
        for (ZnenUserFriend friend: mFriends) {
            friendUidList.add(friend.getUserID());
        }
        return friendUidList;
    }

    /**
     * Returns the first friend with a matching ID, or null when none matches or the list is empty.
     */
    public ZnenUserFriend getFriendByUid(long uid) {
        for (ZnenUserFriend friend: mFriends) {
            if (uid == friend.getUserID()) {
                return friend;
            }
        }
        return null;
    }

    public boolean isMyFriend(long uid) {
        if (null != getFriendByUid(uid)) {
            return true;
        }
        return false;
    }

    /**
     * A uid equal to this user's own ID returns this object, any other uid goes to the friend
     * search, and an unknown uid gives null.
     */
    public ZnenUserProfile getUserProfileByUid(long uid) {
        if (uid != this.getUserID()) {
            return getFriendByUid(uid);
        }
        else {
            return this;
        }
    }

    /**
     * No duplicate check is made, so adding the same uid twice gives two entries.
     */
    public void addFriend(ZnenUserFriend newFriend) {
        mFriends.add(newFriend);
    }

    /**
     * Removes only the first friend with this uid, and the break stops the loop before the shifted
     * indices are read; an unknown uid leaves the list unchanged.
     */
    public void delFriend(long uid) {
        for(int i = 0; i < mFriends.size(); i++) {
            if (mFriends.get(i).getUserID() == uid) {
                mFriends.remove(i);
                break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the ID and nickname, matching what this class's CREATOR reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(super.getUserID());
        parcel.writeString(super.getNickname());
    }

    public Bitmap getBitmapQrCode() {
        return bitmapQrCode;
    }

    public void setBitmapQrCode(Bitmap qrCodeBitmap) {
        this.bitmapQrCode = qrCodeBitmap;
    }

    public boolean isCanFindMeByNickName() {
        return canFindMeByNickName;
    }

    public void setCanFindMeByNickName(boolean canFindMeByNickName) {
        this.canFindMeByNickName = canFindMeByNickName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
