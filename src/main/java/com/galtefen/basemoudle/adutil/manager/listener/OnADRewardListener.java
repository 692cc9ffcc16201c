/*
 * Single-method callback for an ad reward, usable as a lambda.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

public interface OnADRewardListener {
    void onAdReward();
}
