/*
 * Loads a single banner ad into a container the caller supplies, and reports failure through
 * OnADLoadListener.onError so the caller can fall back to another network. showBanner either
 * rejects at once on the Rom check or builds a fresh UnifiedBannerView through getBanner and
 * starts its load. Only one view is kept, in the static field, so each call tears down the
 * previous banner first. Success is never reported; only onNoAD reaches the listener.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.util.Rom;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerUtil {

    /**
     * Most recent banner view. getBanner destroys it before replacing it, so this class keeps at
     * most one live banner.
     */
    private static UnifiedBannerView bv;

    public static void showBanner(Activity context, ViewGroup viewGroup, OnADLoadListener loadFaildListener) {
        // When either Rom check is true, the load is skipped and onError fires synchronously with
        // an empty message, so the caller's fallback runs immediately.
        if (Rom.isVivo() || Rom.isEmui()) {
            loadFaildListener.onError("");
            return;
        }
        getBanner(context, viewGroup, loadFaildListener).loadAD();
    }

    private static UnifiedBannerView getBanner(Activity activity, ViewGroup bottomContainer, OnADLoadListener loadFaildListener) {
        bottomContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

        });
        bottomContainer.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }

    /**
     * 获取Banner条的LayoutParams
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity context) {
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner fills the screen width and its height is width / 6.4; for example, 1080 px
        // wide gives Math.round(168.75) = 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
}
