// Stand-in for the GDT ad SDK: a banner that shows a local placeholder ("广告") instead of a served ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Reports receive and exposure at once and never onNoAD; GDT fetches a served banner.
     */
    public void loadAD() {
        TextView v = AdPlaceholder.create(getContext(), 0xFF1E5AA8);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
    }
}
