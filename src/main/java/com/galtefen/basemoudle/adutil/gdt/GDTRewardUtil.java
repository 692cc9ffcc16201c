/*
 * Requests a rewarded video and plays it as soon as it loads. showAD builds a new RewardVideoAD in
 * the static field, clears the load flags and calls loadAD. The SDK's onADLoad callback then runs
 * onADLoads, which shows the ad only if it has not been shown and is not about to expire;
 * otherwise it explains why with a toast. Playback start is reported as onSuccess, the reward as
 * onAdReward, and load errors as onError with code and message.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.util.Rom;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTRewardUtil {

    private static boolean adLoaded;
    private static boolean videoCached;
    private static RewardVideoAD rewardVideoAD;

    public static void showAD(Activity activity, OnADRewardListener listener, OnADLoadListener loadListener) {
        if (Rom.isVivo() || Rom.isEmui()) {
            loadListener.onError("");
            return;
        }
        rewardVideoAD = new RewardVideoAD(activity, "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                onADLoads(activity);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                loadListener.onSuccess();
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                listener.onAdReward();
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError adError) {
                loadListener.onError("adLoad>>>>>onError>>>>>>" + adError.getErrorCode() + "：" + adError.getErrorMsg());
            }
        }, true);
        // Reset before loadAD so the flags describe only the request just built.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    private static void onADLoads(Activity activity) {
        adLoaded = true;
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;//给广告过期时间加个buffer
                // Plays only while at least one second remains before expiry. For example, with an
                // expire timestamp of 50000 ms, an elapsedRealtime of 48500 plays, while 49500
                // fails 49500 < 49000 and shows the expired toast.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }


}
