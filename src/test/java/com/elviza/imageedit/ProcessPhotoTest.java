/*
 * Runs a photo through the demo screen end to end. pickAndConfirm taps the select button, hands
 * the chosen paths to the picker's static result listener and accepts the confirm dialog; the
 * feature then sends the picture to the test server. On success the result screen starts with the
 * output file in its "after" extra, the gold drops by the feature's price and one UseGoldLog row
 * is stored. On failure nothing is charged or logged. Paid features refuse to start without login
 * or without enough gold.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.elviza.imageedit.activity.ImageDealAfterShowActivity;
import com.elviza.imageedit.activity.ImageDemoShowActivity;
import com.galtefen.basemoudle.bmobdata.UseGoldLog;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Photo processing: select, checks, the picker's pick, confirm, the Baidu or Alibaba Cloud helper, charge, result screen.
 */
public class ProcessPhotoTest extends AppTestBase {

    /** Taps 选择图片 and plays the user's pick in the gallery and the confirm dialog. */
    static void pickAndConfirm(android.app.Activity activity, int buttonId, String... paths) {
        // the picker ignores an opening within 800 ms of the last, and each test restarts the clock
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        // The tap must start the picker activity. Its answer is then given straight to
        // PictureSelectionConfig.listener, the static callback through which the picker returns
        // results.
        activity.findViewById(buttonId).performClick();
        idle(0);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<LocalMedia> picked = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
        idle(0);
        // The positive button is pressed only when the latest dialog is an AlertDialog, so an
        // empty pick, or a screen that asks no confirmation, passes straight through.
        if (paths.length > 0 && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog) {
            press(DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Writes a 40×30 RGB picture with one red pixel at (3,3) to a temp file in the given ImageIO
     * format and returns its path.
     */
    static String photo(String format) throws Exception {
        java.io.File file = java.io.File.createTempFile("photo", "." + format);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xFF0000);
        javax.imageio.ImageIO.write(image, format, file);
        return file.getPath();
    }

    private ImageDemoShowActivity demo(int from) {
        return Robolectric.buildActivity(ImageDemoShowActivity.class, new Intent().putExtra("from", from)).setup().get();
    }

    /**
     * Collects rows the same way as LoginTest.rows. The list is returned right after findObjects,
     * so it is complete only if the listener has already run.
     */
    private static List<UseGoldLog> logs(String userId) {
        List<UseGoldLog> found = new ArrayList<>();
        BmobQuery<UseGoldLog> query = new BmobQuery<UseGoldLog>();
        query.addWhereEqualTo("userId", userId);
        query.findObjects(new FindListener<UseGoldLog>() {
            @Override
            public void done(List<UseGoldLog> list, BmobException e) {
                found.addAll(list);
            }
        });
        return found;
    }

    @Test
    public void baiduFeatureReachesTheResultAndCharges() throws Exception {
        // The price for zhaopianquwu is set to 10, so with 100 beans from=1 leaves 90 once the
        // result screen opens, with one log row stored and the dialog closed.
        SPUtil.put("zhaopianquwu", 10);
        login("baidu-user", 100);
        ImageDemoShowActivity demo = demo(1);
        pickAndConfirm(demo, R.id.btn_select, photo("png"));
        // The result screen starts only after the processing answers, so the test waits for a
        // started activity before following it.
        await(() -> shadowOf(demo).peekNextStartedActivity() != null);
        ImageDealAfterShowActivity result = follow(demo);
        assertEquals(1, result.getIntent().getIntExtra("from", -1));
        assertTrue(new java.io.File(result.getIntent().getStringExtra("after")).length() > 0);
        assertEquals(90, UserUtil.getGetNewGoldNum());
        assertEquals(1, logs("baidu-user").size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Saving the result to the gallery shows the 已成功保存到手机相册里 toast.
        result.findViewById(R.id.btn_save).performClick();
        assertEquals("已成功保存到手机相册里", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliFeatureUsesTheChosenModeAndFormat() throws Exception {
        login("ali-user", 100);
        // from=5 with Rec709 and JPG charges 60, taking 100 to 40. The output starts with the JPEG
        // marker FF D8, and the log's private newUrl points at the test server.
        ImageDemoShowActivity demo = demo(5);
        demo.findViewById(R.id.btnRec709).performClick();
        demo.findViewById(R.id.btnJPG).performClick();
        pickAndConfirm(demo, R.id.btn_select, photo("png"));
        await(() -> UserUtil.getGetNewGoldNum() == 40);
        ImageDealAfterShowActivity result = follow(demo);
        byte[] after = Files.readAllBytes(new java.io.File(result.getIntent().getStringExtra("after")).toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(after, 2));
        UseGoldLog log = logs("ali-user").get(0);
        assertTrue(org.robolectric.util.ReflectionHelpers.<String>getField(log, "newUrl").startsWith(server.url()));
    }

    @Test
    public void freeFeatureRunsWithoutLogin() throws Exception {
        // from=10 needs no login: the result screen starts with no user stored.
        ImageDemoShowActivity demo = demo(10);
        pickAndConfirm(demo, R.id.btn_select, photo("png"));
        await(() -> shadowOf(demo).peekNextStartedActivity() != null);
        assertEquals(ImageDealAfterShowActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidFeatureNeedsLoginAndEnoughGold() {
        ImageDemoShowActivity demo = demo(4);
        // With no user, the tap shows the login message and starts nothing. After logging in with
        // 59 beans, one below the fallback price of 60 for from=4, the toast asks only for more
        // gold.
        demo.findViewById(R.id.btn_select).performClick();
        assertEquals("金豆不足，请先登录获取金币", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(demo).getNextStartedActivity());

        login("poor-user", 59);
        demo.findViewById(R.id.btn_select).performClick();
        assertEquals("金豆不足，请先获取金币", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void failedServiceChargesNothing() throws Exception {
        login("fail-user", 100);
        // An empty temp file named .jpg is not a picture, so from=11 fails. It shows the 图片处理失败
        // toast, closes the dialog, leaves the gold at 100, writes no log and starts no screen.
        String notAPicture = java.io.File.createTempFile("broken", ".jpg").getPath();
        ImageDemoShowActivity demo = demo(11);
        pickAndConfirm(demo, R.id.btn_select, notAPicture);
        await(() -> "图片处理失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, UserUtil.getGetNewGoldNum());
        assertTrue(logs("fail-user").isEmpty());
        assertNull(shadowOf(demo).getNextStartedActivity());

        // The same broken file through from=2 closes the dialog and starts no screen. No toast
        // text is checked for it.
        ImageDemoShowActivity baidu = demo(2);
        pickAndConfirm(baidu, R.id.btn_select, notAPicture);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(baidu).getNextStartedActivity());
    }
}
