/*
 * All five values are fixed in the constructor and there are no getters, so app code only creates
 * these records.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * One use of gold: the feature, the change in gold and the picture addresses.
 */
public class UseGoldLog extends BmobObject {
    private String userId;
    private String name;
    private int goldNum;
    private String oldUrl;
    private String newUrl;

    public UseGoldLog(String userId, String name, int goldNum, String oldUrl, String newUrl) {
        this.userId = userId;
        this.name = name;
        this.goldNum = goldNum;
        this.oldUrl = oldUrl;
        this.newUrl = newUrl;
    }
}
