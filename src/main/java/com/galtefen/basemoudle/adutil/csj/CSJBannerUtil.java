/*
 * Requests a banner ad with a fixed code id and a 600 by 90 accepted size, and provides the
 * listener factory that CSJNativeUtil shares. The listener renders the first loaded ad and puts
 * its view into the container only once rendering succeeds, replacing whatever the container held.
 * Load errors and render failures both go through the same onError, so the caller sees one error
 * path in one message form.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;

import java.util.List;

public class CSJBannerUtil {

    public static void showBanner(Activity activity, ViewGroup container, OnADLoadListener loadFaildListener) {
        // The accepted size is the box the express ad is rendered for.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_BANNER_CODE_ID").setExpressViewAcceptedSize(600, 90).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, expressListener(container, loadFaildListener));
    }

    /**
     * Renders the first ad into the container; load and render errors reach the listener in the
     * same "code：message" form as the GDT utilities.
     */
    static TTAdNative.NativeExpressAdListener expressListener(final ViewGroup container, final OnADLoadListener loadFaildListener) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is shown.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Calls the outer listener's onError, so render failures reach the caller
                        // as "code：message", the same as load errors.
                        onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Cleared first so a repeated render does not stack views.
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                // Nothing is added to the container until render reports success.
                ad.render();
            }
        };
    }
}
