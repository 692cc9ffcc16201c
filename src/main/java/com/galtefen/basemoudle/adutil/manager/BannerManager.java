/*
 * Picks a banner network by a weighted draw from stored weights and falls back to the other
 * network on failure. showAD returns early until BaseSplashActivity.isApplyQuanXian is set, resets
 * the two attempt flags, then draws from RandomUtil.getRandom(gdt + csj): values up to gdt choose
 * GDT and larger ones choose CSJ. Each loader's onError calls the other loader, and the flags stop
 * that chain, so each network is tried at most once per showAD call.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJBannerUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTBannerUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

public class BannerManager {

    private static boolean gdtIsLoad;
    private static boolean csjIsLoad;

    public static void showAD(Activity activity, ViewGroup container) {
        if (!BaseSplashActivity.isApplyQuanXian) return;
        gdtIsLoad = false;
        csjIsLoad = false;
        // Both weights default to 1, so without stored values getRandom receives 2 and the split
        // depends on its range.
        int gdt = (Integer) SPUtil.get("SP_GDT_BANNER", 1);
        int csj = (Integer) SPUtil.get("SP_CSJ_BANNER", 1);
        int random = RandomUtil.getRandom(gdt + csj);
        LOG.e(">>>>>>>>>>>>>>>>>>>>   gdt" + gdt);
        LOG.e(">>>>>>>>>>>>>>>>>>>>   csj" + csj);
        if (random <= gdt) {
            loadGDT(activity,container);
        } else {
            loadCSJ(activity,container);
        }

    }

    private static void loadGDT(Activity activity,ViewGroup container) {
        if (!gdtIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT ");
            gdtIsLoad = true;
            GDTBannerUtil.showBanner(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String errorMsg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT onError "+errorMsg);
                    loadCSJ(activity,container);
                }
            });
        }
    }

    private static void loadCSJ(Activity activity,ViewGroup container) {
        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJBannerUtil.showBanner(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String errorMsg) {
                    loadGDT(activity,container);
                }
            });
        }
    }


}
