/*
 * Shows the "before" and "after" pictures named by the intent through GlideUtils, and lets the
 * save button copy the "after" picture into shared storage. onCreate keeps the "after" value in a
 * field because saveToGallery reads it later as a path on disk. From Android 10 on, saving creates
 * a MediaStore row and streams the file into it; below that, it hands the path to insertImage.
 */
package com.elviza.imageedit.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.elviza.imageedit.R;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Shows a processed picture ("after") beside its original ("before"); the save button puts the
 * result into the gallery.
 */
public class ImageDealAfterShowActivity extends FragmentActivity {
    /**
     * Read once in onCreate. saveToGallery builds a File from it and copies its bytes, so it must
     * name a local file, not a URL.
     */
    String after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_after);
        Titlebar.initTitleBar(this);
        after = getIntent().getStringExtra("after");
        GlideUtils.loadImageView(this, getIntent().getStringExtra("before"), findViewById(R.id.iv_before));
        GlideUtils.loadImageView(this, after, findViewById(R.id.iv_after));
        findViewById(R.id.btn_save).setOnClickListener(v -> saveToGallery());
    }

    private void saveToGallery() {
        File file = new File(after);
        try {
            // Below Android 10, insertImage copies the file itself. From 10 on, the row is created
            // first and the bytes are then streamed into the Uri it returns.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.insertImage(getContentResolver(), after, file.getName(), null);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
                // Places the copy under DCIM in shared storage.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream os = getContentResolver().openOutputStream(uri)) {
                    Files.copy(file.toPath(), os);
                }
            }
            // Reached only when the chosen path threw nothing. Any exception on either path shows
            // the failure toast instead.
            ToastUtil.toastCenter(this, "已成功保存到手机相册里");
        } catch (Exception e) {
            ToastUtil.toast("图片保存失败");
        }
    }

    /**
     * Judges by the file name's extension alone. A name with an unknown extension, or none at all,
     * such as "result", falls back to image/jpeg.
     */
    public static String getMimeType(File file) {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        return mimeType == null ? "image/jpeg" : mimeType;
    }
}
