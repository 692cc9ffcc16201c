/*
 * Every accessor re-reads and parses the USER_INFO JSON on each call, so it reflects the latest
 * SPUtil write. An empty or absent entry means no one is logged in.
 */
package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.google.gson.Gson;

/**
 * The logged-in user, as stored under USER_INFO.
 */
public class UserUtil {

    public static UserInfo getUserInfo() {
        String json = (String) SPUtil.get("USER_INFO", "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    public static int getGetNewGoldNum() {
        UserInfo userInfo = getUserInfo();
        // With no user stored, the balance is 0 and getUserId returns an empty id.
        return userInfo == null ? 0 : userInfo.getNewGoldNum();
    }

    public static String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getUserId();
    }
}
