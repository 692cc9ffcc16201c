/*
 * Hands the splash ad to GDTSplashUtil and adds the fallback. On any error the message is logged
 * and the app goes straight to the main activity, finishing the splash so Back does not return to
 * it.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.util.LOG;

public class SplashManager {

    /**
     * Shows the splash ad; when there is none, goes on to mainActivityClass at once.
     */
    public static void showAD(final FragmentActivity activity, ViewGroup container, TextView skipView, final Class mainActivityClass) {
        GDTSplashUtil.showAD(activity, container, skipView, mainActivityClass, new OnADLoadListener() {
            @Override
            public void onError(String errorMsg) {
                LOG.e(errorMsg);
                activity.startActivity(new Intent(activity, mainActivityClass));
                activity.finish();
            }
        });
    }
}
