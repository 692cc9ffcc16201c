/*
 * Chooses between the two native ad networks by a weighted draw and falls back to the other on
 * failure. After the isApplyQuanXian check, showAD clears both attempt flags and reads the weights
 * SP_GDT_NATIVE and SP_CSJ_NATIVE, defaulting to 1 each. A draw of at most gdt tries GDT first,
 * otherwise CSJ.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJNativeUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTNativeUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

public class NativeManager {

    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;

    public static void showAD(Activity activity, ViewGroup container) {
        if (!BaseSplashActivity.isApplyQuanXian) return;
        // The flags are cleared only here, so each showAD call gets one fresh attempt per network.
        gdtIsLoad = false;
        csjIsLoad = false;
        int gdt = (Integer) SPUtil.get("SP_GDT_NATIVE", 1);
        int csj = (Integer) SPUtil.get("SP_CSJ_NATIVE", 1);
        int random = RandomUtil.getRandom(gdt + csj);
        if (random <= gdt) {
            loadGDT(activity, container);
        } else {
            loadCSJ(activity, container);
        }

    }

    private static void loadGDT(Activity activity, ViewGroup container) {
        if (!gdtIsLoad) {
            // Set before the call because GDTNativeUtil can fail synchronously on the Rom check;
            // the resulting loadCSJ and any loadGDT it triggers then see this flag and stop
            // instead of looping.
            gdtIsLoad = true;
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 广点通  ");

            GDTNativeUtil.showAD(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String errorMsg) {
                    loadCSJ(activity, container);
                }
            });
        }
    }

    private static void loadCSJ(Activity activity, ViewGroup container) {
        if (!csjIsLoad) {
            csjIsLoad = true;
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 穿山甲  ");
            CSJNativeUtil.showAD(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String errorMsg) {
                    loadGDT(activity, container);
                }
            });
        }
    }


}
