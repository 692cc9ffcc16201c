/*
 * Ad callback in which only errors must be handled; onSuccess is optional and does nothing by
 * default.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

public interface OnADLoadListener {
    void onError(String errorMsg);

    default void onSuccess() {
    }
}
