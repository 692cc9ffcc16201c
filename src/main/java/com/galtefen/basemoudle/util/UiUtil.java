/*
 * Switches a view between VISIBLE and GONE; GONE also takes away the view's layout space.
 */
package com.galtefen.basemoudle.util;

import android.view.View;

public class UiUtil {
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void visible(View view) {
        setVisible(view, true);
    }

    public static void gone(View view) {
        setVisible(view, false);
    }
}
