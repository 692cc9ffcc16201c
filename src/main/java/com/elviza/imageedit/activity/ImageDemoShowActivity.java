/*
 * Presents a before/after demo for one image feature, picked by the integer "from" intent extra,
 * and then runs that feature on a gallery image. onCreate wires the views, calls setDemoImage to
 * load the demo images and read the cost, and sets listeners that fill selectPath, option, Mode,
 * OutputFormat and newLeft. After the balance checks and a confirm dialog, dealImage sends the
 * image to AliImageUtil (from 5, 7, 8, 11, 12, 13) or BaiDuImageUtil (every other value). On a
 * usable result it starts ImageDealAfterShowActivity with the "before" and "after" paths and may
 * deduct the cost. promptDialog is created in dealImage and dismissed by the callbacks, so
 * dealImage must run before any of them.
 */
package com.elviza.imageedit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.util.DensityUtil;
import com.galtefen.basemoudle.util.GlideEngine;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.ImageUtil;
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
import com.elviza.imageedit.bean.BaiduAIImageBean;
import com.elviza.imageedit.util.AliImageUtil;
import com.elviza.imageedit.util.BaiDuImageUtil;
import com.elviza.imageedit.util.ImageCacheUtils;
import com.elviza.imageedit.view.DragView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class ImageDemoShowActivity extends FragmentActivity {
    /**
     * Feature code from the launching intent, 0 when absent; it picks the demo images, the cost,
     * the processing backend and which option panels show.
     */
    int from;
    RelativeLayout rl_before;
    ImageView image_before;
    ImageView image_after;
    /**
     * Divider the user drags; its left offset drives how much of rl_before, and so of the before
     * image, stays visible.
     */
    DragView dragview;
    View back_btn;

    TextView title;
    TextView btn_select;
    TagFlowLayout id_flowlayout;
    View ll_secai_modle;
    RadioGroup radioColorGroup;
    RadioGroup radioTypeGroup;

    /**
     * Path of the picked gallery image; set in the picker callback before dealImage runs, and sent
     * on as the "before" extra.
     */
    String selectPath;
    /**
     * Style keyword for the Baidu path; "cartoon" when from is 4, replaced on each style tag
     * click, and empty for every other feature.
     */
    String option = "";
    /**
     * Last divider offset from DragView, kept so the split can be laid out again after the style
     * images are swapped.
     */
    int newLeft;
    /**
     * Colour mode for the Ali path, switched between "LogC" and "Rec709" by radioColorGroup.
     */
    String Mode = "LogC";
    /**
     * Output format for the Ali path, "png" or "jpg", switched by radioTypeGroup.
     */
    String OutputFormat = "png";

    /**
     * Loading dialog; created fresh in each dealImage call and dismissed by whichever backend
     * callback answers.
     */
    PromptDialog promptDialog;
    /**
     * Cost of one run for this feature; setDemoImage sets it and both the button checks and the
     * deduction read it, and it stays 0 when from matches no case.
     */
    int needJinDouNum = 0;
    /**
     * Wires views and listeners; setDemoImage runs before any click can happen, so needJinDouNum
     * is already set when the button checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_imge_show);
        Titlebar.initTitleBar(this);

        rl_before = findViewById(R.id.rl_before);
        image_after = findViewById(R.id.image_after);
        image_before = findViewById(R.id.image_before);
        dragview = findViewById(R.id.dragview);

        back_btn = findViewById(R.id.back_btn);
        title = findViewById(R.id.title);
        btn_select = findViewById(R.id.btn_select);
        id_flowlayout = findViewById(R.id.id_flowlayout);

        radioColorGroup = findViewById(R.id.radioColorGroup);
        radioTypeGroup = findViewById(R.id.radioTypeGroup);

        ll_secai_modle = findViewById(R.id.ll_secai_modle);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        from = getIntent().getIntExtra("from",0);
        // The colour and format radio groups only show for feature 5, which is the only Ali call
        // made from this screen whose settings the user can change.
        UiUtil.setVisible(ll_secai_modle,from == 5);
        setDemoImage();

        // Each drag resizes rl_before to span from 0 to the divider offset plus 13dp, so the
        // before image shows left of the divider and the after image shows to its right.
        dragview.setOnMovePaddingLeftListener(new DragView.OnMovePaddingLeftListener() {
            @Override
            public void onMove(int left) {
                newLeft = left;
                // layout() sets bounds directly without changing the layout params, so a later
                // layout pass can reset them; newLeft keeps the offset so it can be applied again.
                rl_before.layout(0,0,left + DensityUtil.dp2px(13), rl_before.getLayoutParams().height);
            }
        });

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid feature needs a login. With a cost of 0 and no login both checks pass,
                // since the balance test 0 < 0 is false.
                if (needJinDouNum > 0 && !UserUtil.isLogin()){
                    ToastUtil.toast("金豆不足，请先登录获取金币");
                    return;
                }

                if (UserUtil.getGetNewGoldNum() < needJinDouNum){
                    ToastUtil.toast("金豆不足，请先获取金币");
                    return;
                }

                // 选择图片
                PictureSelector.create(ImageDemoShowActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(false)
                        .compressQuality(60)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Single selection mode, so only the first item is read.
                                selectPath = ImageUtil.getImagePath(result.get(0));
                                UtilDialog.showWarningDialog(ImageDemoShowActivity.this, "取消", "确定", "确定继续？", new OnDialogOnclikListener() {
                                    @Override
                                    public void confirm() {
                                        // Login and balance are checked again on confirm, because
                                        // both may have changed while the gallery and dialog were
                                        // open.
                                        if (needJinDouNum > 0 && !UserUtil.isLogin()){
                                            ToastUtil.toast("请先登录");
                                            return;
                                        }

                                        if (UserUtil.getGetNewGoldNum() >= needJinDouNum){
                                            dealImage();
                                        }else {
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

        // Only feature 4 shows the style tags; option starts as "cartoon" to match tag 0, which
        // initFlow draws as selected.
        if (from == 4) {
            id_flowlayout.setVisibility(View.VISIBLE);
            option = "cartoon";
            initFlow();
        }else {
            option = "";
            id_flowlayout.setVisibility(View.GONE);
        }

        // Any checked id other than btnLogc counts as Rec709, so adding a third button would
        // quietly map it to Rec709.
        radioColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectId) {
                if (selectId == R.id.btnLogc){
                    Mode = "LogC";
                }else {
                    Mode = "Rec709";
                }
            }
        });

        // Same pattern: anything other than btnPNG yields "jpg".
        radioTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectId) {
                if (selectId == R.id.btnPNG){
                    OutputFormat = "png";
                }else {
                    OutputFormat = "jpg";
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then maps from to an Ali function code; for example from 12
     * becomes toAliImageDeal(2) and from 8 becomes 3. Every other value, 0 to 4 and 9, 10 or
     * unknown, goes to BaiDuImageUtil along with from and option.
     */
    private void dealImage(){
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("正在处理图片");

        if (from == 7){// 智能抠图
            toAliImageDeal(0);
        }else if (from == 8) {// 卡通漫画脸
            toAliImageDeal(3);
        } else if (from == 11) {// 智能美颜
            toAliImageDeal(1);
        } else if (from == 12) {// 老照片修复
            toAliImageDeal(2);
        }else if (from == 13){ // 人像素描
            toAliImageDeal(4);
        }else if (from == 5) {// 色彩增强
            toAliImageDeal(5);
        }else {
            // A timestamped file name keeps runs from sharing a name; the same pattern is used on
            // the Ali path.
            BaiDuImageUtil.dealImage(ImageDemoShowActivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectPath, from, option, new BaiDuImageUtil.OnDataBackListener() {
                @Override
                public void onDataBack(BaiduAIImageBean baiduAIImageBean) {
                    // The dialog closes on every Baidu reply, but a null bean or null image ends
                    // here with no message and no charge.
                    promptDialog.dismiss();
                    if (baiduAIImageBean != null && baiduAIImageBean.getImage() != null) {
                        // On this path the cost is deducted only for a logged-in user and logged
                        // under the feature title, with empty URL fields.
                        if (needJinDouNum > 0 && UserUtil.isLogin()){
                            MyUtil.updateUserGoldNum(-needJinDouNum);
                            MyUtil.saveUseGoldLog(title.getText().toString(),-needJinDouNum,"","");
                        }

                        Intent intent = new Intent(ImageDemoShowActivity.this, ImageDealAfterShowActivity.class);
                        intent.putExtra("before", selectPath);
                        intent.putExtra("from", from);
                        intent.putExtra("after", baiduAIImageBean.getImage().getAbsolutePath());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Sends selectPath with the function code, Mode and OutputFormat to AliImageUtil. An empty
     * newUrl closes the dialog with a failure toast. Otherwise a background thread gets a local
     * file for newUrl through ImageCacheUtils, starts the result screen, and then goes back to the
     * UI thread to charge and close the dialog.
     */
    private void toAliImageDeal(int func) {
        AliImageUtil.dealImage(ImageDemoShowActivity.this, "editImage" + System.currentTimeMillis() + ".jpg", selectPath,func, Mode,OutputFormat,new AliImageUtil.OnDataBackListener() {
            @Override
            public void onDataBack(String oldUrl,String newUrl) {
                if (TextUtils.isEmpty(newUrl)){
                    promptDialog.dismiss();
                    ToastUtil.toast("图片处理失败");
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // getCacheFileTo4x runs off the main thread here, and the intent uses its
                        // absolute path as the "after" extra.
                        File file = ImageCacheUtils.getCacheFileTo4x(ImageDemoShowActivity.this,newUrl);
                        Intent intent = new Intent(ImageDemoShowActivity.this, ImageDealAfterShowActivity.class);
                        intent.putExtra("before", selectPath);
                        intent.putExtra("from", from);
                        intent.putExtra("after", file.getAbsolutePath());
                        startActivity(intent);

                        // Charging and dismissing are posted to the UI thread, since they touch
                        // title and the dialog; here both URLs go into the log entry.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the Baidu path, this deduction checks only the cost and
                                // not the login; the confirm handler required a login earlier for
                                // any paid run.
                                if (needJinDouNum > 0){
                                    MyUtil.updateUserGoldNum(-needJinDouNum);
                                    MyUtil.saveUseGoldLog(title.getText().toString(),-needJinDouNum,oldUrl,newUrl);
                                }

                                promptDialog.dismiss();
                            }
                        });

                    }
                }).start();

            }
        });
    }

    /**
     * Builds nine style tags. Their positions match the switch in the click listener one to one:
     * position 0 is "cartoon" and position 8 is "gothic". Reordering the list means reordering the
     * switch too.
     */
    private void initFlow() {
        List<String> list = new ArrayList<>();
        list.add("卡通画");
        list.add("铅笔");
        list.add("彩色铅笔画风格");
        list.add("彩色糖块油画风格");
        list.add("神奈川冲浪里油画风格");
        list.add("薰衣草油画风格");
        list.add("奇异油画风格");
        list.add("呐喊油画风格");
        list.add("哥特油画风格");
        id_flowlayout.setAdapter(new TagAdapter<String>(list) {
            // Tag 0 starts with the selected background, to match the initial "cartoon" option.
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) LayoutInflater.from(ImageDemoShowActivity.this).inflate(R.layout.flowlayout_textview, id_flowlayout, false);
                tv.setText(bean);
                if (position == 0) {
                    tv.setBackgroundResource(R.drawable.show_item_bg2);
                } else {
                    tv.setBackgroundResource(R.drawable.show_item_bg);
                }
                return tv;
            }
        });
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Resets every tag's background by child index; this assumes the layout holds
                // exactly list.size() children, each with a flowlayout_tv view.
                for (int i = 0; i < list.size(); i++) {
                    TextView textView = parent.getChildAt(i).findViewById(R.id.flowlayout_tv);
                    if (i == position) {
                        textView.setBackgroundResource(R.drawable.show_item_bg2);
                    } else {
                        textView.setBackgroundResource(R.drawable.show_item_bg);
                    }
                }


                // Each click reloads the shared style before image and the matching after image,
                // and sets option for the next Baidu call.
                GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.fengge_before, image_before);
                switch (position) {
                    case 0:
                        option = "cartoon";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_katong_after, image_after);
                        break;
                    case 1:
                        option = "pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_qianbi_after, image_after);
                        break;
                    case 2:
                        option = "color_pencil";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_caiqian_after, image_after);
                        break;
                    case 3:
                        option = "warm";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_caitang_after, image_after);
                        break;
                    case 4:
                        option = "wave";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_shennai_after, image_after);
                        break;
                    case 5:
                        option = "lavender";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_xunyicao_after, image_after);
                        break;
                    case 6:
                        option = "mononoke";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_qiyi_after, image_after);
                        break;
                    case 7:
                        option = "scream";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_nahan_after, image_after);
                        break;
                    case 8:
                        option = "gothic";
                        GlideUtils.loadImageView(ImageDemoShowActivity.this, R.drawable.style_gete_after, image_after);
                        break;
                }

                // After 500 ms the stored divider split is applied again, since the image reloads
                // can trigger a layout pass that gives rl_before its full width from the layout
                // params.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_before.layout(0,0,newLeft + DensityUtil.dp2px(13), rl_before.getLayoutParams().height);
                    }
                },500);

                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }


    /**
     * Sets the title, the demo pair and the cost for from. The cost is read from SPUtil with a
     * default for each feature; for example feature 12 with nothing stored costs 300, and the
     * button then shows 300. A from with no case, such as 6, keeps the cost at 0 and leaves the
     * title and images unchanged.
     */
    private void setDemoImage(){
        switch (from){
            case 0 :
                // The int cast assumes SPUtil returns an Integer for these keys; a stored value of
                // another type would throw ClassCastException here.
                needJinDouNum = (int) SPUtil.get("heibaishangse", 0);
                title.setText("黑白照片上色");
                GlideUtils.loadImageView(this,R.drawable.black_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.black_after,image_after);
                break;
            case 1 :
                needJinDouNum = (int) SPUtil.get("zhaopianquwu", 0);
                title.setText("照片去雾");
                GlideUtils.loadImageView(this,R.drawable.quwu_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.quwu_after,image_after);
                break;
            case 2 :
                needJinDouNum = (int) SPUtil.get("guopuxiufu", 0);
                title.setText("过曝修复");
                GlideUtils.loadImageView(this,R.drawable.guobao_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.guobao_after,image_after);
                break;
            case 3 :
                needJinDouNum = (int) SPUtil.get("qingxiduzhengqiang", 30);
                title.setText("清晰度增强");
                GlideUtils.loadImageView(this,R.drawable.qingxi_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.qinxi_after,image_after);
                break;
            case 4 :
                needJinDouNum = (int) SPUtil.get("fenggezhuanhuan", 60);
                title.setText("风格转换");
                GlideUtils.loadImageView(this,R.drawable.fengge_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.style_katong_after,image_after);
                break;
            case 5 :
                needJinDouNum = (int) SPUtil.get("secaizhengqiang", 60);
                title.setText("色彩增强");
                GlideUtils.loadImageView(this,R.drawable.secai_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.secai_after,image_after);
                break;
            case 7 :
                needJinDouNum = (int) SPUtil.get("zhinengkoutu", 0);
                title.setText("智能抠图");
                GlideUtils.loadImageView(this,R.drawable.koutu_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.koutu_after,image_after);
                break;
            case 8 :
                needJinDouNum = (int) SPUtil.get("katongmanhualian", 60);
                title.setText("卡通漫画脸");
                GlideUtils.loadImageView(this,R.drawable.katong_manhua_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.katong_manhua_after,image_after);
                break;
            case 9 :
                needJinDouNum = (int) SPUtil.get("lashentuxiangxiufu", 0);
                title.setText("拉伸图像修复");
                GlideUtils.loadImageView(this,R.drawable.lashen_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.lashen_after,image_after);
                break;
            case 10 :
                needJinDouNum = (int) SPUtil.get("wushunfangda", 0);
                title.setText("无损放大");
                GlideUtils.loadImageView(this,R.drawable.fangda_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.fangda_after,image_after);
                break;
            case 11 :
                needJinDouNum = (int) SPUtil.get("zhinengmeiyan", 60);
                title.setText("智能美颜");
                GlideUtils.loadImageView(this,R.drawable.meiyan_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.meiyan_after,image_after);
                break;
            case 12 :
                needJinDouNum = (int) SPUtil.get("laozhaopianxiufu", 300);
                title.setText("老照片修复");
                GlideUtils.loadImageView(this,R.drawable.old_fix_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.old_fix_after,image_after);
                break;
            case 13 :
                needJinDouNum = (int) SPUtil.get("renxiangshumiao", 60);
                title.setText("人像素描");
                GlideUtils.loadImageView(this,R.drawable.sumiao_manhua_before,image_before);
                GlideUtils.loadImageView(this,R.drawable.sumiao_manhua_after,image_after);
                break;
        }

        // Runs after the switch in every case, so the button always shows the resolved cost,
        // including 0.
        btn_select.setText("选择图片 (" + needJinDouNum + "金豆)");
    }
}
