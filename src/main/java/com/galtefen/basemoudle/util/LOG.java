/*
 * Logs errors under one fixed tag so this module's messages can be filtered together.
 */
package com.galtefen.basemoudle.util;

import android.util.Log;

public class LOG {
    public static void e(String msg) {
        Log.e("basemoudle", msg);
    }
}
