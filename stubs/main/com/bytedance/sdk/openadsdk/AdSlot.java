// Stand-in for the CSJ ad SDK: an ad request (code id and accepted view size).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    float width, height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        /**
         * Ignores the code id, which the real SDK uses to select ads.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float w, float h) {
            slot.width = w;
            slot.height = h;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
