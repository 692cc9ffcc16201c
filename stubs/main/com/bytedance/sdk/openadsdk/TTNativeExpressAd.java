// Stand-in for the CSJ ad SDK: an express ad rendered as a local placeholder ("广告").
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final int heightDp;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot, int heightDp) {
        this.context = context;
        this.slot = slot;
        this.heightDp = heightDp;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Draws a local placeholder and calls onRenderSuccess, then onAdShow, at once; the SDK renders
     * a served ad and reports later.
     */
    public void render() {
        TextView v = new TextView(context);
        v.setText("广告");
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFE65100);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * context.getResources().getDisplayMetrics().density)));
        view = v;
        listener.onRenderSuccess(v, slot.width, slot.height);
        listener.onAdShow(v, 0);
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        view = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
