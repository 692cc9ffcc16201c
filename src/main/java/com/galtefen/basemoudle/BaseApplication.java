/*
 * Creates and registers the single WeChat API object at startup and keeps it, together with the
 * application, in static fields for the rest of the process.
 */
package com.galtefen.basemoudle;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static BaseApplication instance;
    private static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null once onCreate has run.
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Until this has run, getWxApi returns null.
        wxApi.registerApp(WX_APP_ID);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }
}
