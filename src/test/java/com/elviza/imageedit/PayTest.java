/*
 * Covers the gold-bean screen JinDouActivity: its package list, ordering on tap, crediting a paid
 * order when the screen resumes, the daily video count, and the WeChat Pay answer. The order code
 * is kept in SPUtil under ORDER_CODE. Each resume queries that order, and only after
 * server.markPaid does a resume credit the beans, and then only once.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.imageedit.activity.JinDouActivity;
import com.elviza.imageedit.activity.MainActivity;
import com.elviza.imageedit.wxapi.WXPayEntryActivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Gold beans: packages, order, WeChat Pay, credit on resume, and the daily count.
 */
public class PayTest extends AppTestBase {

    /**
     * RecyclerView creates no item views until it is laid out, so the list is measured and laid
     * out at 320×480 before getChildAt is used.
     */
    private static RecyclerView packages(JinDouActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rcView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list;
    }

    /** Resumes the screen and gives its order-query thread time to answer. */
    private static void resume(ActivityController<JinDouActivity> controller) throws InterruptedException {
        // Pausing and then resuming fires the order query. Its thread gets 700 ms before idle(0)
        // runs the result it posted.
        controller.pause().resume();
        Thread.sleep(700);
        idle(0);
    }

    @Test
    public void paidOrderIsCreditedOnceOnResume() throws Exception {
        login("pay-user", 5);
        ActivityController<JinDouActivity> controller = Robolectric.buildActivity(JinDouActivity.class).setup();
        JinDouActivity screen = controller.get();
        RecyclerView list = packages(screen);
        assertEquals(4, list.getAdapter().getItemCount());
        TextView oldPrice = list.getChildAt(0).findViewById(R.id.tv_price_gray_yongjiu);
        assertEquals("¥10.00", oldPrice.getText().toString());
        // The first package shows ¥10.00 as a struck-through old price.
        assertTrue((oldPrice.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        list.getChildAt(0).performClick();
        // A tap by a logged-in user stores a non-empty order code, and the loading dialog is
        // closed by the time the code is stored.
        await(() -> !((String) SPUtil.get("ORDER_CODE", "")).isEmpty());
        String order = (String) SPUtil.get("ORDER_CODE", "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        resume(controller);
        // Before payment a resume credits nothing, so the gold stays at 5.
        assertEquals(5, UserUtil.getGetNewGoldNum());

        server.markPaid(order);
        controller.pause().resume();
        // After markPaid, a resume credits 60, taking 5 to 65, and the label follows. A further
        // resume leaves 65, so the same order is never credited twice.
        await(() -> UserUtil.getGetNewGoldNum() == 65);
        assertEquals("65", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        resume(controller);
        assertEquals(65, UserUtil.getGetNewGoldNum());
    }

    @Test
    public void tapWithoutLoginStartsLoginInsteadOfAnOrder() {
        JinDouActivity screen = Robolectric.buildActivity(JinDouActivity.class).setup().get();
        packages(screen).getChildAt(1).performClick();
        idle(0);
        // Without login, no order code is stored and no dialog is ever shown.
        assertEquals("", SPUtil.get("ORDER_CODE", ""));
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void dailyCountStartsAgainOnANewDay() throws Exception {
        // The stored day lies in the past, so the stored count of 3 is dropped and the screen
        // shows the full 20.
        SPUtil.put("look_video_old_time", "2020年01月01日");
        SPUtil.put("look_video_num", 3);
        JinDouActivity screen = Robolectric.buildActivity(JinDouActivity.class).setup().get();
        assertEquals("当日剩余次数:20", ((TextView) screen.findViewById(R.id.tv_video_num)).getText().toString());
    }

    @Test
    public void weChatPayAnswerIsAnnounced() {
        // With a MainActivity built, the ERR_OK answer delivered to WXPayEntryActivity is
        // announced with the 支付成功 toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        idle(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
