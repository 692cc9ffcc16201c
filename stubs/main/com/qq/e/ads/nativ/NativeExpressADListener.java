// Stand-in for the GDT ad SDK: native express ad callbacks.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;
import java.util.List;

public interface NativeExpressADListener {
    void onNoAD(AdError error);
    void onADLoaded(List<NativeExpressADView> list);
    void onRenderFail(NativeExpressADView view);
    void onRenderSuccess(NativeExpressADView view);
    void onADClosed(NativeExpressADView view);
}
