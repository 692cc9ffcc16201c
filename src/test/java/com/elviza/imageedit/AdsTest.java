/*
 * Checks the ad managers under Robolectric. With SP_CSJ_* at 0, the banner and native slots show
 * GDT views; once Rom matches the manufacturer, each slot switches to a single TextView.
 * NativeManager adds nothing while BaseSplashActivity.isApplyQuanXian is false. The reward test
 * records its callbacks in a list to check their order.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galtefen.basemoudle.adutil.gdt.GDTRewardUtil;
import com.galtefen.basemoudle.adutil.manager.BannerManager;
import com.galtefen.basemoudle.adutil.manager.NativeManager;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * The weighted GDT/CSJ managers with their fallback, and the reward video.
 */
public class AdsTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * container.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);

    @Test
    public void bannerTriesGdtThenFallsBackToCsjOnce() {
        BaseSplashActivity.isApplyQuanXian = true;
        SPUtil.put("SP_CSJ_BANNER", 0);
        BannerManager.showAD(activity, container);
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);

        // Rom.isVivo now matches, so the second call must replace the GDT banner rather than add
        // to it, leaving exactly one child.
        ShadowBuild.setManufacturer("vivo");
        BannerManager.showAD(activity, container);
        assertEquals(1, container.getChildCount());
        assertEquals("广告", ((android.widget.TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void nativeFallsBackToCsjAndWaitsForTheLaunchStep() {
        BaseSplashActivity.isApplyQuanXian = false;
        NativeManager.showAD(activity, container);
        assertEquals(0, container.getChildCount());

        BaseSplashActivity.isApplyQuanXian = true;
        SPUtil.put("SP_CSJ_NATIVE", 0);
        NativeManager.showAD(activity, container);
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);

        // Rom.isEmui now matches, so the native slot must switch to the TextView fallback.
        ShadowBuild.setManufacturer("HUAWEI");
        NativeManager.showAD(activity, container);
        assertTrue(container.getChildAt(0) instanceof android.widget.TextView);
    }

    @Test
    public void rewardVideoReportsShownThenReward() {
        List<String> events = new ArrayList<>();
        GDTRewardUtil.showAD(activity, () -> events.add("reward"), new OnADLoadListener() {
            @Override
            public void onError(String errorMsg) {
                events.add("error");
            }

            @Override
            public void onSuccess() {
                events.add("shown");
            }
        });
        // Running the queued main-thread work delivers both callbacks, and the list shows shown
        // before reward.
        idle(0);
        assertEquals(List.of("shown", "reward"), events);

        ShadowBuild.setManufacturer("vivo");
        // Under the matched manufacturer, the error arrives without any idle call and no second
        // reward is added.
        GDTRewardUtil.showAD(activity, () -> events.add("reward"), errorMsg -> events.add("error"));
        assertEquals(List.of("shown", "reward", "error"), events);
    }
}
