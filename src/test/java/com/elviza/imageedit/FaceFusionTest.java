/*
 * Drives RongHeAcitivity through ProcessPhotoTest's picker helpers. Each test logs in its own user
 * id, picks pictures, then checks the balance, view visibility, dialogs and toasts.
 */
package com.elviza.imageedit;

import static com.elviza.imageedit.ProcessPhotoTest.photo;
import static com.elviza.imageedit.ProcessPhotoTest.pickAndConfirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.elviza.imageedit.activity.RongHeAcitivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Face fusion: template upload (61), merge (62), charge and save; and the ways it stops.
 */
public class FaceFusionTest extends AppTestBase {

    private RongHeAcitivity open() {
        // The secaizhengqiang setting is 40 before the screen is built, and the first test expects
        // 100 gold to become 60.
        SPUtil.put("secaizhengqiang", 40);
        return Robolectric.buildActivity(RongHeAcitivity.class).setup().get();
    }

    @Test
    public void twoFacesAreMergedChargedAndSaved() throws Exception {
        login("face-user", 100);
        RongHeAcitivity screen = open();
        pickAndConfirm(screen, R.id.tv_choose_image, photo("png"), photo("png"));
        // The merge finishes in background work, so the test polls for the save button instead of
        // asserting at once.
        await(() -> screen.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_mengban).getVisibility());
        assertEquals(60, UserUtil.getGetNewGoldNum());
        // The last dialog shown must be closed again by the time the result is visible.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.btn_save).performClick();
        // Saving asks for confirmation first; only the positive button saves and shows the toast.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已成功保存到手机相册里", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTemplateStepChargesNothing() throws Exception {
        login("face-fail", 100);
        RongHeAcitivity screen = open();
        // An empty temp file named .jpg, so the first step fails.
        String notAPicture = java.io.File.createTempFile("broken", ".jpg").getPath();
        pickAndConfirm(screen, R.id.tv_choose_image, notAPicture, photo("png"));
        await(() -> "图片处理失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, UserUtil.getGetNewGoldNum());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void needsLoginAndTwoPictures() throws Exception {
        RongHeAcitivity screen = open();
        // With no user stored, the tap must only show a toast and open nothing.
        screen.findViewById(R.id.tv_choose_image).performClick();
        assertEquals("请先登录获取金币", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        login("face-one", 100);
        pickAndConfirm(screen, R.id.tv_choose_image, photo("png"));
        assertEquals("请选择两张人脸图片", ShadowToast.getTextOfLatestToast());
        // Either no dialog was ever made or it is closed again: a single picture must not start
        // processing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
