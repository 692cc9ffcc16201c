// Stand-in for the GDT ad SDK: the plain placeholder its ad views show instead of a served ad.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdPlaceholder {
    public static TextView create(Context context, int color) {
        TextView v = new TextView(context);
        v.setText("广告");
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(color);
        return v;
    }
}
