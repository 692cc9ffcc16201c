/*
 * Chooses which of a picked media item's paths to read.
 */
package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

public class ImageUtil {
    /**
     * The compressed file when there is one, else the real path.
     */
    public static String getImagePath(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        // TextUtils.isEmpty also counts null, so a missing real path falls back to getPath, which
        // is returned without any check.
        return TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }
}
