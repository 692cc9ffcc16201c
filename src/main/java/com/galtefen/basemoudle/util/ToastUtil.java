/*
 * Short-duration toasts: toast uses the application instance when no context is at hand, and
 * toastCenter places the toast mid-screen. Callers show them from the main thread, as MyUtil does
 * through runOnUiThread.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.galtefen.basemoudle.BaseApplication;

public class ToastUtil {

    public static void shortShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        shortShow(BaseApplication.getInstance(), msg);
    }

    public static void toastCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
