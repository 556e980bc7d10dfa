/*
 * Builds every server address the client uses. Hosts come from system properties with built-in
 * fallbacks and are read once when the class loads, so setting a property later has no effect. The
 * v2 builders join API_HOST, API_ROOT and path segments, and builders without a uid parameter
 * insert the static myUid. myUid must hold the signed-in user's ID before those builders are
 * called, or the paths will carry 0. Path arguments are appended exactly as given.
 */
package com.ixrarex;

public class ZnenSrvUrl
{
    /**
     * Shared by the whole process and read at call time by every parameterless per-user builder;
     * it is 0 until assigned.
     */
    public static long myUid = 0;

    /**
     * The three legacy plain-HTTP URLs below, urlLogout and urlUserStandBy are all built on this
     * host.
     */
    static final String LEGACY_HOST = System.getProperty("ixrarex.legacy", "203.0.113.10");
    /**
     * These three are fixed when the class loads and are public and non-final, so any code can
     * reassign them.
     */
    public static String urlPostInfo = "http://" + LEGACY_HOST + "/user_home/postinfo.php";
    public static String urlPostList = "http://" + LEGACY_HOST + "/user_home/postlist.php";
    public static String urlLocation = "http://" + LEGACY_HOST + "/location_mgt/location.php";

    public static String apiFriends = "https://www.locator.example/api/friends.php";
    public static String apiTrack = "https://www.locator.example/api/track.php";
    public static String apiSearchUser = "https://www.locator.example/api/search_user.php";

    /**
     * The broker URI defaults to TCP on port 1883 and can be overridden with the ixrarex.broker
     * property.
     */
    public static String urlMsgBroker = System.getProperty("ixrarex.broker", "tcp://www.locator.example:1883");
    /**
     * topicSystem repeats topicRoot followed by "system"; keep both in step if the root changes.
     */
    public static String topicRoot = "com/ixrarex/";
    public static String topicSystem = "com/ixrarex/system";

    //API V2 baseUrl
    static final String HOST = System.getProperty("ixrarex.host", "www.locator.example");
    static final String API_ROOT = "/api/v2";
    static final String API_HOST = "https://" + HOST;

    // /api/v2/user/{username}
    public static String apiUserLogin(final String username) {
        return API_HOST + API_ROOT + "/user/" + username;
    }

    // /api/v2/location/{myUid}
    public static String apiLocation() {
        // Uses myUid as it is at call time, so myUid = 42 gives ".../api/v2/location/42".
        return API_HOST + API_ROOT + "/location/" + String.valueOf(myUid);
    }

    // /api/v2/location/{otherUid}
    public static String apiLocation(final long uid) {
        return API_HOST + API_ROOT + "/location/" + String.valueOf(uid);
    }

    // /api/v2/location/{myUid}/latest
    public static String apiLocationLatest() {
        return API_HOST + API_ROOT + "/location/" + String.valueOf(myUid) + "/latest";
    }

    // /api/v2/location/{otherUid}/latest
    public static String apiLocationLatest(final long uid) {
        return API_HOST + API_ROOT + "/location/" + String.valueOf(uid) + "/latest";
    }


    // /api/v2/friends/{myUid}
    public static String apiFriends() {
        return API_HOST + API_ROOT + "/friends/" + String.valueOf(myUid);
    }

    // /api/v2/friends/{myUid}/{otherUid}/setting
    public static String apiFriendSetting(final long uid) {
        return API_HOST + API_ROOT + "/friends/" + String.valueOf(myUid) + "/" + String.valueOf(uid) + "/setting";
    }

    // /api/v2/register
    public static String apiSignUp() {
        return API_HOST + API_ROOT + "/register";
    }

    // /api/v2/user/{myUid}/avatar
    public static String apiSetAvatar() {
        return API_HOST + API_ROOT + "/user/" + String.valueOf(myUid) + "/avatar";
    }

    // /api/v2/user/search/{search_word}
    public static String apiSearchUser(final String searchWord) {
        return API_HOST + API_ROOT + "/user/search/" + searchWord;
    }

    // /api/v2/user/{uid}/public
    public static String apiGetUserProfile(final long uid) {
        return API_HOST + API_ROOT + "/user/" + String.valueOf(uid) + "/public";
    }

    // /api/v2/friends/{myUid}/{otherUid}
    public static String apiAddFriend(final long uid) {
        // Produces exactly the same URL as apiDelFriend for the same uid.
        return API_HOST + API_ROOT + "/friends/" + String.valueOf(myUid) + "/" + String.valueOf(uid);
    }

    // /api/v2/friends/{myUid}/username/{otherName}
    public static String apiAddFriendByName(final String username) {
        return API_HOST + API_ROOT + "/friends/" + String.valueOf(myUid) + "/username/" + username;
    }

    // /api/v2/friends/{myUid}/{otherUid}
    public static String apiDelFriend(final long uid) {
        return API_HOST + API_ROOT + "/friends/" + String.valueOf(myUid) + "/" + String.valueOf(uid);
    }

    // /api/v2/app/android/latest
    public static String apiAppLatest() {
        return API_HOST + API_ROOT + "/app/android/latest";
    }

    // /api/v2/user/{myUid}
    public static String apiUserSetting() {
        return API_HOST + API_ROOT + "/user/" + String.valueOf(myUid);
    }

    // /api/v2/guardian/{myUid}/{otherUid}
    public static String apiGuardian(final long uid) {
        return API_HOST + API_ROOT + "/guardian/" + String.valueOf(myUid) + "/" + String.valueOf(uid);
    }

    // /api/v2/group/{groupName}
    public static String apiGroupCreate(final String groupName) {
        // Produces exactly the same URL as apiGetGroup for the same group name.
        return API_HOST + API_ROOT + "/group/" + groupName;
    }

    // /api/v2/group/{groupName}
    public static String apiGetGroup(final String groupName) {
        return API_HOST + API_ROOT + "/group/" + groupName;
    }

    // /api/v2/group/{groupName}/{myUid}
    public static String apiJoinGroup(final String groupName) {
        return API_HOST + API_ROOT + "/group/" + groupName + "/" + String.valueOf(myUid);
    }

    // /api/v2/group/{groupName}/locations
    public static String apiGetGroupLocations(final String groupName) {
        return API_HOST + API_ROOT + "/group/" + groupName + "/locations";
    }

    // /api/v2/group/{groupName}/user/{myUid}
    public static String apiExitGroup(final String groupName) {
        return API_HOST + API_ROOT + "/group/" + groupName + "/user/" + String.valueOf(myUid);
    }

    //非API
    public static String urlTermOfService() {
        // These fixed plain-HTTP pages are not built on HOST, so the ixrarex.host property does
        // not move them.
        return "http://www.locator.example/policies/termofservice.htm";
    }

    public static String urlQandA() {
        return "http://www.locator.example/qanda.htm";
    }

    public static String urlFunctions() {
        return "http://www.locator.example/policies/functions.htm";
    }

    // /api/v2/password/forgot/{username}
    public static String apiResetPassword(final String username) {
        return API_HOST + API_ROOT + "/password/forgot/" + username;
    }

    public static String urlLogout() {
        // Built on each call, but from LEGACY_HOST, which is fixed when the class loads.
        return "http://" + LEGACY_HOST + "/user_mgt/logout.php";
    }

    public static String urlUserStandBy() {
        return "http://" + LEGACY_HOST + "/user_home/standby.php";
    }
}
