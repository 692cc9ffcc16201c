// Stand-in for the GDT ad SDK: loads native express ads as local placeholders.
package com.qq.e.ads.nativ;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns count placeholders at once and never calls onNoAD, unlike GDT's network load.
     */
    public void loadAD(int count) {
        List<NativeExpressADView> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(new NativeExpressADView(context, listener));
        listener.onADLoaded(list);
    }
}
