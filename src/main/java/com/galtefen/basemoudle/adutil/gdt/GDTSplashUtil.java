/*
 * Shows a full-screen splash ad and then opens the main activity, coordinating the ad's dismiss
 * callback with the host activity's pause and resume. showAD rejects on the Rom check; otherwise
 * fetchSplashAD makes the container visible, hides the skip view, and fetches and shows a SplashAD
 * in the container. Because of the static canJump flag, next must be reached twice before it
 * navigates, so the host must forward its onPause and onResume here.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.util.Rom;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashUtil {


    //启动页点击跳过
    private static String SKIP_TEXT = "点击跳过 %d";
    //跳转页面
    private static boolean canJump = false;
    //当广告出错时，控制最短停留时间
    private static int minSplashTimeWhenNoAD = 2000;
    //记录拉取广告的时间
    private static long fetchSplashADTime = 0;

    private static SplashAD splashAD;

    public static void showAD(FragmentActivity context, ViewGroup splashContainer, TextView skipView, Class<Activity> mainActivityClass, OnADLoadListener loadFaildListener) {

        if (Rom.isVivo() || Rom.isEmui()) {
            loadFaildListener.onError("");
            return;
        }

        fetchSplashAD(context, splashContainer, skipView, mainActivityClass, loadFaildListener);
    }

    //宣传页广告逻辑   进入app的第一个页面广告
    public static void fetchSplashAD(Activity activity, ViewGroup adContainer, TextView skipContainer, Class<Activity> mainActivityClass, OnADLoadListener loadFaildListener) {

        adContainer.setVisibility(View.VISIBLE);
        fetchSplashADTime = System.currentTimeMillis();

        skipContainer.setVisibility(View.GONE);

        splashAD = new SplashAD(activity, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADClicked() {
                // getExt may return null, in which case an empty string is logged instead of the
                // click URL.
                Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
            }

            /**
             * 倒计时回调，返回广告还将被展示的剩余时间。
             *
             * @param millisUntilFinished 剩余毫秒数
             */
            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                next(activity, mainActivityClass);
            }

            @Override
            public void onNoAD(AdError error) {
                // A failed fetch only reports to the listener; moving on to the main activity is
                // left to the caller.
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADLoaded(long l) {
                Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + l + ", eCPMLevel = " + splashAD.getECPMLevel());

            }

            @Override
            public void onADExposure() {
            }


        }, 0, null);
        adContainer.setVisibility(View.VISIBLE);

        splashAD.fetchAndShowIn(adContainer);
    }

    public static void next(final Activity activity, Class<Activity> mainActivityClass) {
        // Two-phase gate: a dismiss while resumed (canJump true) jumps now, while a dismiss while
        // paused only arms the flag and the later onResume calls next again to jump. finish
        // removes the splash from the back stack.
        if (canJump) {
            activity.startActivity(new Intent(activity, mainActivityClass));
            activity.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当从父Activity回来的时候需要设置canJump为true；
     */
    public static void onPause() {
        canJump = false;
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当从广告设置页面回来时，会走到此方法
     *
     * @param activity 当前Activity
     */
    public static void onResume(Activity activity, Class<Activity> mainActivityClass) {
        if (canJump) {
            next(activity, mainActivityClass);
        }
        // Set after the check so that a dismiss arriving while resumed can navigate on its first
        // next call.
        canJump = true;
    }

}
