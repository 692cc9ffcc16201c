/*
 * Sets the window's status bar to white and turns on dark status-bar icons so they stay visible.
 * setSystemUiVisibility replaces the decor view's other system UI flags.
 */
package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class Titlebar {
    /**
     * A white status bar with dark icons above the screen's own title.
     */
    public static void initTitleBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
