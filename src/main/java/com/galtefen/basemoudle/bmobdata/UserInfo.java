/*
 * Holds a user's profile and gold balance. Only userId, nickName and newGoldNum can be read back;
 * sex, province, city, country and headPath have setters only.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

public class UserInfo extends BmobObject {
    private String userId;
    private String nickName;
    private String sex;
    private String province;
    private String city;
    private String country;
    /**
     * An int, so a new record starts at 0.
     */
    private int newGoldNum;
    private String headPath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getNewGoldNum() {
        return newGoldNum;
    }

    public void setNewGoldNum(int newGoldNum) {
        this.newGoldNum = newGoldNum;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }
}
