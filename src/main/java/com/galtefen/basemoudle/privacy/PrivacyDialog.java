/*
 * Lets startup continue only after privacy consent. A flag stored under PRIVACY_AGREED decides the
 * path: if it is set, the listener runs at once with 0; if not, a dialog the user cannot cancel is
 * shown first. Agreeing stores the flag and then calls the listener with 1, and refusing finishes
 * the activity.
 */
package com.galtefen.basemoudle.privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.galtefen.basemoudle.util.SPUtil;

/**
 * Asks for agreement to the privacy policy on the first launch; later launches go straight on.
 */
public class PrivacyDialog {
    private static final String AGREED = "PRIVACY_AGREED";

    public interface OnLoadSplashADListener {
        /**
         * @param from 0 when agreed on an earlier launch, 1 right after agreeing
         */
        void load(int from);
    }

    public static void check(final Activity activity, final OnLoadSplashADListener listener) {
        if ((Boolean) SPUtil.get(AGREED, false)) {
            listener.load(0);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is written before the callback runs, so every later check takes the
                    // early return and passes 0.
                    SPUtil.put(AGREED, true);
                    listener.load(1);
                })
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }
}
