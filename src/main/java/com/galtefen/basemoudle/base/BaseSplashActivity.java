/*
 * Subclasses supply only the target class. This base inflates the shared splash layout, exposes
 * its container and skip view to subclasses, and forwards pause and resume to GDTSplashUtil.
 */
package com.galtefen.basemoudle.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;

/**
 * Splash screen: holds the ad container and skip view, and hands pause/resume to GDTSplashUtil
 * so the jump to getToActivityClass() happens only while this screen is in front.
 */
public abstract class BaseSplashActivity extends FragmentActivity {
    /**
     * Set once the app has passed its launch step; the ad managers show nothing before it.
     */
    public static boolean isApplyQuanXian;
    protected ViewGroup container;
    protected TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        // The field is static, so it stays true for the rest of the process, even after this
        // screen is gone.
        isApplyQuanXian = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDTSplashUtil.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The target is handed over on every resume, so GDTSplashUtil has it whenever this screen
        // comes back to the front.
        GDTSplashUtil.onResume(this, getToActivityClass());
    }

    public abstract Class getToActivityClass();
}
