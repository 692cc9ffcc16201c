/*
 * Single-method callback that UtilDialog's warning dialog runs when its positive button is
 * pressed.
 */
package com.galtefen.basemoudle.gdt;

public interface OnDialogOnclikListener {
    void confirm();
}
