package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;

/**
 * The signed-in user as the login manager fills it; the pay server orders under userId.
 */
@Keep
public class UserInfo {

    @Keep
    public enum UserType {
        /**
         * The only type; Gson writes it as "TOURIST".
         */
        TOURIST
    }

    public String userId;
    public String userName;
    public String password;
    public String nickName;
    public String icon;
    public String phone;
    public String email;
    public int age;
    public int gender;
    public UserType type;
    public String openId;
    public String unionId;
    public int qq_vipLevel;
    public int qq_yellowVipLevel;
    public String city;
    public String province;
    public String country;
    public double lon;
    public double lat;

    /**
     * The user as JSON for Unity (field names as keys, type by name, null fields left out).
     */
    public String toString(Context context) {
        // Only null fields are left out: ints and doubles always appear, e.g. "age":0 when unset.
        return new Gson().toJson(this);
    }
}
