// Stand-in for the GDT ad SDK: requested native ad size.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1, AUTO_HEIGHT = -2;

    /**
     * Width and height are ignored here, unlike GDT.
     */
    public ADSize(int width, int height) {
    }
}
