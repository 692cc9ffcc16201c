/*
 * Runs a two-image face merge and lets the user save the result to the gallery. Tapping the choose
 * button checks login and compares the balance with needJinDouNum. It then opens a picker for
 * exactly two images and, after a confirm dialog, calls upLoadModle. That sends the first image
 * with code 61 to get a template id, then hands the id to rongHe, which sends the second image
 * with code 62. The resulting URL is cached to a file on a worker thread, shown and charged, and
 * its path is kept in after for the save button's showInPicture.
 */
package com.elviza.imageedit.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.GlideEngine;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.ImageUtil;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UiUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.elviza.imageedit.R;
import com.elviza.imageedit.util.AliImageUtil;
import com.elviza.imageedit.util.ImageCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class RongHeAcitivity extends FragmentActivity {
    ImageView showImage;
    View btn_save;
    PromptDialog promptDialog;
    /**
     * Path of the first picked image, sent in the template step.
     */
    String selectModlePath;
    /**
     * Path of the second picked image, merged against the template from the first.
     */
    String selectImagePath;
    /**
     * Absolute path of the cached merged image; it is set only after a merge succeeds and is read
     * by the save button.
     */
    String after;
    View ll_mengban;
    TextView tv_choose_image;
    /**
     * Price per merge, read once in onCreate from preferences with a default of 0; when it is 0,
     * nothing is deducted after a merge.
     */
    int needJinDouNum = 0;// 需要的金豆数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ronghe);
        Titlebar.initTitleBar(this);
        needJinDouNum = (int) SPUtil.get("secaizhengqiang", 0);
        tv_choose_image = findViewById(R.id.tv_choose_image);
        tv_choose_image.setText("从相册选择" + needJinDouNum + "金豆");
        showImage = findViewById(R.id.showImage);
        ll_mengban = findViewById(R.id.ll_mengban);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilDialog.showWarningDialog(RongHeAcitivity.this, "取消", "确定", "是否保存图片？", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        // If publishing through showInPicture throws, the catch retries through
                        // MediaStore.Images.Media.insertImage with a timestamped file name.
                        try {
                            showInPicture();
                        } catch (Exception e) {
                            LOG.e(Log.getStackTraceString(e));
                            try {
                                String filename = "beibangxiufu" + System.currentTimeMillis() + ".jpeg";
                                MediaStore.Images.Media.insertImage(getContentResolver(), after,
                                        filename, null);
                                ToastUtil.toastCenter(RongHeAcitivity.this, "已成功保存到手机相册里");
                            } catch (FileNotFoundException e1) {
                                LOG.e(Log.getStackTraceString(e1));
                            }
                        }
                    }
                });
            }
        });
        tv_choose_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.isLogin()) {
                    ToastUtil.toast("请先登录获取金币");
                    return;
                }
                if (needJinDouNum > 0 && !UserUtil.isLogin()) {
                    ToastUtil.toast("金豆不足，请先登录获取金币");
                    return;
                }
                // Rejects the pick up front when the balance is below the price, so the picker
                // never opens for a user who cannot pay.
                if (UserUtil.getGetNewGoldNum() < needJinDouNum) {
                    ToastUtil.toast("金豆不足，请先获取金币");
                    return;
                }
                // The gallery picker is limited to images, allows at most two picks and shows no
                // camera entry; the picks arrive in onResult below.
                PictureSelector.create(RongHeAcitivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(2)
                        .isCamera(false)
                        .compressQuality(60)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Both images are required, so picking one shows a toast and stops
                                // here; order matters, since index 0 becomes the template source
                                // and index 1 the face to merge.
                                if (result.size() != 2) {
                                    ToastUtil.toast("请选择两张人脸图片");
                                    return;
                                }
                                selectModlePath = ImageUtil.getImagePath(result.get(0));
                                selectImagePath = ImageUtil.getImagePath(result.get(1));
                                UtilDialog.showWarningDialog(RongHeAcitivity.this, "取消", "确定", "确定继续？", new OnDialogOnclikListener() {
                                    @Override
                                    public void confirm() {
                                        if (needJinDouNum > 0 && !UserUtil.isLogin()) {
                                            ToastUtil.toast("请先登录");
                                            return;
                                        }
                                        // The balance is read again from UserUtil when the user
                                        // confirms, instead of reusing the result of the check
                                        // made before the picker opened.
                                        if (UserUtil.getGetNewGoldNum() >= needJinDouNum) {
                                            upLoadModle();
                                        } else {
                                            ToastUtil.toast("金豆不足请前先获取金豆");
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }

    /**
     * 显示在图库中（相册）
     */
    public void showInPicture() {
        // On Android 10 and later the file is copied into a new MediaStore entry under DCIM; on
        // older releases the file is only passed to the media scanner, so it is indexed where it
        // already is.
        File imageFile = new File(after);
        // 获取文件的 MIME 类型
        String mimeType = ImageDealAfterShowActivity.getMimeType(imageFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = imageFile.getName();
            ContentValues values = new ContentValues();
            // 文件名
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // 文件的 MIME 类型
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);// 自适应不同的图片格式
            // 文件被放入相册时的存储路径
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);// 公共目录
            // 创建 URI
            ContentResolver resolver = getContentResolver();
            // insert returns null when the entry cannot be created; in that case a failure toast
            // is shown and nothing is written.
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 向 URI 中写入数据
            if (insertUri == null) {
                ToastUtil.toast("图片保存失败");
                return;
            }
            OutputStream os = null;
            try {
                os = resolver.openOutputStream(insertUri);
                FileInputStream inStream = new FileInputStream(imageFile);
                // This copy uses android.os.FileUtils, which exists only from API 29, and that
                // matches the Q branch it sits in.
                FileUtils.copy(inStream, os);
                inStream.close();
                os.close();
                ToastUtil.toastCenter(RongHeAcitivity.this, "已成功保存到手机相册里");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.toast("图片保存失败");
            }
        } else {
            // Below Q, the success toast is shown in the scan callback, which runs once indexing
            // is done, not right after this call returns.
            MediaScannerConnection.scanFile(this,
                    new String[]{imageFile.getPath()}, new String[]{mimeType},
                    (path, uri) -> {
                        ToastUtil.toastCenter(RongHeAcitivity.this, "已成功保存到手机相册里");
                    });

        }
    }


    private void upLoadModle() {
        // A new loading dialog is created for each run and stays up across both dealImage calls;
        // each failure path and the final success dismiss it.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("正在融合图片");
        // Step one uploads selectModlePath with mode 61 and empty extra arguments; the callback's
        // second value is treated as a template id, and an empty id ends the run.
        AliImageUtil.dealImage(RongHeAcitivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectModlePath, 61, "", "", new AliImageUtil.OnDataBackListener() {
            @Override
            public void onDataBack(String oldUrl, String TemplateId) {
                if (TextUtils.isEmpty(TemplateId)) {
                    promptDialog.dismiss();
                    ToastUtil.toast("图片处理失败");
                    return;
                }
                // The loading dialog is left open here because rongHe continues the same run.
                rongHe(TemplateId);


            }
        });
    }

    /**
     * 人脸融合
     */
    private void rongHe(final String TemplateId) {
        // Step two uploads selectImagePath with mode 62 and the template id from step one; the
        // callback returns the original URL and the merged URL.
        AliImageUtil.dealImage(RongHeAcitivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectImagePath, 62, TemplateId, "", new AliImageUtil.OnDataBackListener() {
            @Override
            public void onDataBack(String oldUrl, String newUrl) {
                if (TextUtils.isEmpty(newUrl)) {
                    promptDialog.dismiss();
                    ToastUtil.toast("图片处理失败");
                    return;
                }
                // 缓存到本地
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Fetching the merged image into a local cache file blocks, so it runs on
                        // a new thread, and the view updates that follow are posted back with
                        // runOnUiThread.
                        final File file = ImageCacheUtils.getCacheFileTo4x(RongHeAcitivity.this, newUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.visible(btn_save);
                                UiUtil.gone(ll_mengban);
                                // Setting after here gives the save button, made visible just
                                // above, a file to publish.
                                after = file.getAbsolutePath();
                                GlideUtils.loadImageView(RongHeAcitivity.this, after, showImage);
                                // The charge is applied only after the result is cached and shown;
                                // with a price of 5, for example, the balance changes by -5 and a
                                // log entry holding both URLs is saved.
                                if (needJinDouNum > 0) {
                                    MyUtil.updateUserGoldNum(-needJinDouNum);
                                    MyUtil.saveUseGoldLog("人脸融合", -needJinDouNum, oldUrl, newUrl);
                                }
                                promptDialog.dismiss();
                            }
                        });
                    }
                }).start();


            }
        });


    }
}
