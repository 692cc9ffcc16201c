/*
 * Compares Build.MANUFACTURER, ignoring case, with fixed maker names; isEmui accepts either of two
 * names.
 */
package com.galtefen.basemoudle.util;

import android.os.Build;

/**
 * Tells the phone maker's system apart (the ad utilities skip GDT on these).
 */
public class Rom {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
