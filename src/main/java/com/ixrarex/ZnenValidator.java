/*
 * Static checks for user input: group name length, optional group access code, location update
 * interval, email address and password format. Each returns true when the input is acceptable and
 * keeps no state, and the regex checks compile their pattern on every call.
 */
package com.ixrarex;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZnenValidator {

    /**
     * Accepts 1 to 32 characters, so null, empty and 33-character names are all rejected.
     */
    public static boolean isGroupNameValidate(String groupName) {
        // max group name length : 32
        if (TextUtils.isEmpty(groupName) || groupName.length() > 32) {
            return false;
        }
        return true;
    }

    /**
     * An empty or null code is accepted because the code is optional; otherwise it must be 1 to 8
     * ASCII letters or digits, so "ab12" passes and "ab-12" fails.
     */
    public static boolean isGroupAccessCodeValidate(String accessCode) {
        // max group access code length : 8
        if (TextUtils.isEmpty(accessCode)) {
            return true;
        }
        String accessCodePattern = "^[A-Za-z0-9]{1,8}$";
        Pattern pattern = Pattern.compile(accessCodePattern);
        Matcher matcher = pattern.matcher(accessCode);
        return matcher.matches();
    }

    public static boolean isUpdateLocaionIntervalValidate(int interval) {
       // Both bounds are inclusive.
       return (interval >= ZnenConst.MIN_UPDATE_INTERVAL && interval <= ZnenConst.MAX_UPDATE_INTERVAL);
    }


    public static boolean isValidEmail(CharSequence emailToBeVerify) {
        if (TextUtils.isEmpty(emailToBeVerify)) {
            return false;
        } else {
            // Uses Android's built-in email pattern, after rejecting null and empty input.
            return Patterns.EMAIL_ADDRESS.matcher(emailToBeVerify).matches();
        }
    }

    //6 - 32个字符，字母、数字及 -_!@#$%^&*
    public static boolean isValidPasswod(CharSequence password) {
        // There is no separate empty check: the {6,32} length bound already rejects a string
        // shorter than six characters.
        String passworPattern = "^[A-Za-z0-9-_!@#$%^&*]{6,32}$";
        Pattern pattern = Pattern.compile(passworPattern);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

}
