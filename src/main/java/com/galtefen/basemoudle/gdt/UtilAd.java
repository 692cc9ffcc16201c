/*
 * Requests one GDT native express ad at full width and automatic height and shows it in the given
 * layout. The view is added to the layout before render is called. When the user closes the ad,
 * the layout is cleared and the view destroyed. No-ad and render failures both go to the
 * listener's onError.
 */
package com.galtefen.basemoudle.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class UtilAd {

    /**
     * Loads one GDT native express ad into the layout, replacing what it held.
     */
    public static void showCustomAd(final ViewGroup layout, Activity activity, final OnADLoadListener loadFaildListener) {
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_POS_ID", new NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                // Uses the same "code：message" form as the CSJ utilities.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                layout.removeAllViews();
                // Only the first view is used, which matches the single ad asked for by loadAD(1);
                // it is added before render so it renders inside its container.
                layout.addView(list.get(0));
                list.get(0).render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                loadFaildListener.onError("adLoad>>>>>onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                layout.removeAllViews();
                // Destroyed only after it has been taken off the layout.
                view.destroy();
            }
        }).loadAD(1);
    }
}
