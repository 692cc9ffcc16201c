// Stand-in for the GDT ad SDK: a reward video that "plays" at once and grants the reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.util.Collections;
import java.util.UUID;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expire;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        expire = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expire;
    }

    /**
     * Fires show, expose, complete, reward and close at once; GDT reports them as a real video
     * plays.
     */
    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(Collections.singletonMap("transId", UUID.randomUUID().toString()));
        listener.onADClose();
    }
}
