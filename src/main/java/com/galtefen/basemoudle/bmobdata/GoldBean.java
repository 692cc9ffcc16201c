/*
 * Has getters only, so app code reads these values and never sets them. The money fields are
 * strings, while the gold count and type are ints.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * A gold-bean package on sale; payMoney is the WeChat Pay amount in fen.
 */
public class GoldBean extends BmobObject {
    private int goldNum;
    private String money;
    private String oldMoney;
    private String payMoney;
    private int goldType;

    public int getGoldNum() {
        return goldNum;
    }

    public String getMoney() {
        return money;
    }

    public String getOldMoney() {
        return oldMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public int getGoldType() {
        return goldType;
    }
}
