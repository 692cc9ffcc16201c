/*
 * Gives a ViewPager one ImageView per entry of imgs. Each view is created on demand in
 * instantiateItem, loaded through GlideUtils and removed again in destroyItem. The view itself is
 * returned as the page key, and isViewFromObject matches pages to keys by that.
 */
package com.elviza.imageedit.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.galtefen.basemoudle.util.GlideUtils;

import java.util.List;

/**
 * One page per picture; a tap on a picture closes the dialog.
 */
public class ImgPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> imgs;
    private final ImgDialog dialog;

    public ImgPagerAdapter(Context context, List<String> imgs, ImgDialog dialog) {
        this.context = context;
        this.imgs = imgs;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so an identity test is all that is needed.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Every page closes the same dialog that was passed to the constructor.
        imageView.setOnClickListener(v -> dialog.dismiss());
        GlideUtils.loadImageView(context, imgs.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
