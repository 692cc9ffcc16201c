// Stand-in for the GDT ad SDK: a splash that shows a local placeholder ("广告") for 3 seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdPlaceholder;
import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay, Map<String, String> requestParams) {
        this.listener = listener;
    }

    /**
     * Reports load, present and exposure at once, ticks 3000, 2000 and 1000 ms a second apart,
     * then dismisses, and never calls onNoAD.
     */
    public void fetchAndShowIn(ViewGroup container) {
        TextView v = AdPlaceholder.create(container.getContext(), 0xFF2E7D32);
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        listener.onADPresent();
        listener.onADExposure();
        Handler h = new Handler(Looper.getMainLooper());
        new Runnable() {
            long left = 3000;

            @Override
            public void run() {
                if (left > 0) {
                    listener.onADTick(left);
                    left -= 1000;
                    h.postDelayed(this, 1000);
                } else {
                    listener.onADDismissed();
                }
            }
        }.run();
    }

    public Map<String, Object> getExt() {
        return new HashMap<>();
    }

    public String getECPMLevel() {
        return "";
    }
}
