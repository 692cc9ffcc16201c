/*
 * Thin builders over AlertDialog: the exit dialog is the warning dialog with finish as its confirm
 * action.
 */
package com.galtefen.basemoudle.gdt;

import android.app.Activity;
import android.app.AlertDialog;

public class UtilDialog {

    public static void showExitAppDialog(final Activity activity) {
        showWarningDialog(activity, "取消", "退出", "确定退出应用？", activity::finish);
    }

    public static void showWarningDialog(Activity activity, String cancel, String confirm, String message, final OnDialogOnclikListener listener) {
        // A null cancel listener means the cancel button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm, (dialog, which) -> listener.confirm())
                .show();
    }
}
