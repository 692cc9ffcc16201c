/*
 * Holds one order. The constructor sets every field except paid, which starts false and changes
 * only through setPaid.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * A WeChat Pay order for a gold-bean package; paid is set once its gold is credited.
 */
public class GoldOrder extends BmobObject {
    private String userId;
    private int goldType;
    private int goldNum;
    private String outTradeNo;
    /**
     * Kept as a string, like GoldBean's payMoney, so the value passes through unchanged.
     */
    private String payMoney;
    private boolean paid;

    public GoldOrder(String userId, int goldType, int goldNum, String outTradeNo, String payMoney) {
        this.userId = userId;
        this.goldType = goldType;
        this.goldNum = goldNum;
        this.outTradeNo = outTradeNo;
        this.payMoney = payMoney;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
