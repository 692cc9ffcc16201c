/*
 * Second splash screen that skips the privacy check, shows the splash ad in its inherited
 * container and skip view as soon as it is created, then leads to MainActivity.
 */
package com.elviza.imageedit.activity;

import android.os.Bundle;

import com.galtefen.basemoudle.adutil.manager.SplashManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;

public class SplashActivity1 extends BaseSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashManager.showAD(SplashActivity1.this, container, skipView, getToActivityClass());

    }

    @Override
    public Class getToActivityClass() {
        return MainActivity.class;
    }
}
