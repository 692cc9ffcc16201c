/*
 * Thin Glide wrappers that load either a drawable resource id or a path string into an ImageView;
 * the argument's static type picks the overload.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    public static void loadImageView(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadImageView(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
