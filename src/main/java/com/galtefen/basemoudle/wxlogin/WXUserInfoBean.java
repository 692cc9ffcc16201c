/*
 * Gson fills these public fields by exact JSON name; a field missing from the answer stays null,
 * or 0 for sex.
 */
package com.galtefen.basemoudle.wxlogin;

/**
 * WeChat user info answer (sns/userinfo).
 */
public class WXUserInfoBean {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
}
