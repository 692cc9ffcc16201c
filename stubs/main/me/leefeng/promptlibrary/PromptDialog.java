// Stand-in for the prompt/loading dialog library: a small non-cancelable loading dialog.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {
    private final Dialog dialog;
    private final TextView text;

    public PromptDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(activity);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(activity));
        text = new TextView(activity);
        box.addView(text);
        dialog.setContentView(box);
    }

    public void showLoading(String msg) {
        text.setText(msg);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
