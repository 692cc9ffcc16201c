/*
 * Shows image addresses in a swipeable ViewPager inside a dialog sized to the whole display. The
 * single-URL and list overloads both funnel into the three-argument show. That method builds the
 * dialog, wires the pager, sizes the window and shows it before returning it.
 */
package com.elviza.imageedit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.elviza.imageedit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog，用于显示网络图片
 *
 */
public class ImgDialog extends Dialog {

    /**
     * 获得ImgDialog
     *
     * @param context
     */
    public ImgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    /**
     * 显示指定的单张网络图片
     *
     * @param context  上下文环境
     * @param imageUrl 图片地址
     * @return
     */
    public static ImgDialog show(Context context, String imageUrl) {
        // 添加单张图片
        List<String> imgs = new ArrayList<String>();
        // Wraps the one address in a list so it takes the same pager path as the multi-image case.
        imgs.add(imageUrl);

        return show(context, imgs);
    }

    /**
     * 显示可滑动的多张网络图片
     *
     * @param context 上下文环境
     * @param imgs    要显示的图片地址
     * @return
     */
    public static ImgDialog show(Context context, List<String> imgs) {
        return show(context, imgs, 0);
    }

    /**
     * 显示可滑动的多张网络图片
     *
     * @param context 上下文环境
     * @param imgs    需要显示的图片列表
     * @param index   第一个显示的图片在imgs中的顺序
     * @return
     */
    public static ImgDialog show(Context context, List<String> imgs, int index) {
        ImgDialog imgDialog = new ImgDialog(context);

        // 设置布局
        View rootView = View.inflate(context, R.layout.img_dialog, null);

        // 设置viewpager
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        final ImgPagerAdapter pagerAdapter = new ImgPagerAdapter(context, imgs, imgDialog);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager already has pages. ViewPager clamps an out-of-range
        // index, so -1 opens the first image, and 99 with three images opens the last.
        viewPager.setCurrentItem(index);

        // 设置视图
        imgDialog.setContentView(rootView);

        // 调整dialog尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // Attributes are changed after setContentView and before show, so the window opens already
        // at full size. A 1080x1920 display yields a 1080x1920 dialog, centred.
        WindowManager.LayoutParams params = imgDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        params.height = d.getHeight();
        params.gravity = Gravity.CENTER;
        imgDialog.getWindow().setAttributes(params);

        // 显示Dialog
        imgDialog.show();

        return imgDialog;
    }

}
