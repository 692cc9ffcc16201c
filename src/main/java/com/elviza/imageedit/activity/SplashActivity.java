/*
 * Entry splash screen that runs the privacy check before any ad. The check's callback either shows
 * the splash ad here when from is 0, or opens SplashActivity1 and closes this screen. After the
 * ad, MainActivity from getToActivityClass is the destination.
 */
package com.elviza.imageedit.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galtefen.basemoudle.adutil.manager.SplashManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;

public class SplashActivity extends BaseSplashActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyDialog.check(SplashActivity.this, new PrivacyDialog.OnLoadSplashADListener() {
            @Override
            public void load(int from) {
                if (from == 0) {
                    SplashManager.showAD(SplashActivity.this, container, skipView, getToActivityClass());
                } else {
                    // Calling finish after the start removes this screen, so back does not return
                    // to it; the next screen gets a from extra of 0.
                    Intent intent = new Intent(SplashActivity.this, SplashActivity1.class);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public Class getToActivityClass() {
        return MainActivity.class;
    }
}
