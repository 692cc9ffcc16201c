/*
 * Gates the native ad path: when Rom.isVivo() or Rom.isEmui() is true it reports an empty-message
 * error at once, otherwise it passes the container, activity and listener to UtilAd.showCustomAd.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.gdt.UtilAd;
import com.galtefen.basemoudle.util.Rom;

public class GDTNativeUtil {

    public static void showAD(Activity context, ViewGroup layout, OnADLoadListener loadFaildListener) {
        if (Rom.isVivo() || Rom.isEmui()) {
            loadFaildListener.onError("");
            return;
        }
        UtilAd.showCustomAd(layout, context, loadFaildListener);
    }


}
