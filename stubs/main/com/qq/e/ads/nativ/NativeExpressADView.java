// Stand-in for the GDT ad SDK: a native express ad view showing a local placeholder ("广告").
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Calls onRenderSuccess at once and never onRenderFail, unlike GDT's asynchronous render.
     */
    public void render() {
        TextView v = AdPlaceholder.create(getContext(), 0xFF6A1B9A);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
