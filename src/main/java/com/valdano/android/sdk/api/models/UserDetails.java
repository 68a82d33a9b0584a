/*
 * Gson-mapped reply to a user lookup, delivered by PhonePe.fetchPhonePeUserDetails. Only the
 * existence check and toString read its fields.
 */
package com.valdano.android.sdk.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity class to store the user details if exists.
 */

public class UserDetails implements Serializable {

    private static String userNotFoundCode = "MERCHANT_USER_NOT_FOUND";
    private static String successCode = "SUCCESS";

    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private UserProfile profile;

    /**
     * A user exists only when the flag is true and the code is exactly SUCCESS. A true flag with
     * any other code, or with a null code, gives false.
     */
    public boolean doesUserExist() {
        return success && successCode.equals(code);
    }

    @Override
    public String toString() {
        return "UserDetails{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", userDetails=" + profile +
                '}';
    }

    /**
     * Nested data object. It is private, so callers see the user name only through toString.
     */
    private static class UserProfile implements Serializable {

        @SerializedName("userName")
        private String userName;

        @Override
        public String toString() {
            return "UserDetails{" +
                    "userName='" + userName + '\'' +
                    '}';
        }
    }
}
