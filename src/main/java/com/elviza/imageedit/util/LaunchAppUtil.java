/*
 * One static helper that starts another app's launcher screen or opens a market page for it. It
 * works with any Context, because it adds NEW_TASK itself.
 */
package com.elviza.imageedit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LaunchAppUtil {

    /**
     * Starts the installed app of that package, else opens its page in the app store.
     */
    public static void launchapp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // The market: scheme is handled by whatever store app is installed. If there is none,
            // startActivity throws ActivityNotFoundException, which is not caught here.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
