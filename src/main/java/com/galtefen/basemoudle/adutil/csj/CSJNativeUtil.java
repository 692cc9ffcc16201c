/*
 * Requests a native express ad with a fixed width of 350 and height 0. It hands the result to the
 * listener that CSJBannerUtil builds, so it renders and reports errors the same way.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;

public class CSJNativeUtil {

    public static void showAD(Activity activity, ViewGroup container, OnADLoadListener loadFaildListener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_NATIVE_CODE_ID").setExpressViewAcceptedSize(350, 0).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, CSJBannerUtil.expressListener(container, loadFaildListener));
    }
}
