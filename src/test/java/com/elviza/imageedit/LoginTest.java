/*
 * Plays the WeChat login round trip. A MainActivity is opened on its Mine tab, WXEntryActivity
 * receives a hand-built SendAuth.Resp, and the test checks the user stored through UserUtil, the
 * rows of the in-process UserInfo table, and the tab's labels and toasts. The code sent in the
 * answer steers the result: repeating a code returns the same user, and "invalid" makes the token
 * exchange fail. The last test calls MainActivity.updateUser directly with an objectId that
 * matches no row.
 */
package com.elviza.imageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.imageedit.activity.MainActivity;
import com.elviza.imageedit.wxapi.WXEntryActivity;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.WXUserInfoBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * WeChat's answer to the stored user, and the Mine tab.
 */
public class LoginTest extends AppTestBase {

    /**
     * The second child of navigationBar holds the tab buttons, and its child 1 is the Mine tab.
     * idle(0) lets the tab switch finish before the caller reads the tab's views.
     */
    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        tabs.getChildAt(1).performClick();
        idle(0);
        return main;
    }

    /** Plays WeChat: the user agrees, and WeChat opens WXEntryActivity with its answer. */
    private void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // onResp is called directly on a freshly built WXEntryActivity. ERR_OK together with a
        // code is the case where the user agreed.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    private static List<UserInfo> rows(String userId) {
        List<UserInfo> found = new ArrayList<>();
        BmobQuery<UserInfo> query = new BmobQuery<UserInfo>();
        query.addWhereEqualTo("userId", userId);
        // The list is returned right after findObjects, so the count is only correct if the
        // listener has already run by then.
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                found.addAll(list);
            }
        });
        return found;
    }

    @Test
    public void weChatAnswerLogsInAndTheMineTabShowsTheUser() {
        MainActivity main = mineTab();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        assertEquals("微信登录", nickname.getText().toString());
        nickname.performClick();

        weChatAnswers("code-new");
        // A new code creates exactly one UserInfo row. The tab then shows the stored nickname and
        // 金豆：0, and the loading dialog is closed.
        await(UserUtil::isLogin);
        UserInfo user = UserUtil.getUserInfo();
        assertEquals(1, rows(user.getUserId()).size());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.getNickName(), nickname.getText().toString());
        assertEquals("金豆：0", ((TextView) main.findViewById(R.id.tv_gold)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameUserAgainUpdatesTheSameRow() {
        mineTab();
        weChatAnswers("code-again");
        await(UserUtil::isLogin);
        String userId = UserUtil.getUserId();
        // The gold of 30 is stored, then USER_INFO is blanked so that the next answer logs in
        // again from scratch. Logging in with the same code must find the existing row, keep a
        // single row and bring the 30 back.
        MyUtil.updateUserGoldNum(30);
        SPUtil.put("USER_INFO", "");

        weChatAnswers("code-again");
        await(UserUtil::isLogin);
        assertEquals(1, rows(userId).size());
        assertEquals(30, UserUtil.getGetNewGoldNum());
        assertEquals(30, rows(userId).get(0).getNewGoldNum());
    }

    @Test
    public void failedTokenExchangeStoresNoUser() throws Exception {
        mineTab();
        weChatAnswers("invalid");
        // A failed exchange gives nothing to await, so the test sleeps one second for the work to
        // end and runs the main looper before checking that no user was stored.
        Thread.sleep(1000);
        idle(0);
        assertFalse(UserUtil.isLogin());
    }

    @Test
    public void failedUpdateOfTheStoredUserEndsTheLoadingWithAnError() {
        MainActivity main = mineTab();
        weChatAnswers("invalid");
        idle(0);
        // The failed exchange leaves the loading dialog open. updateUser with an objectId that has
        // no row then closes it, shows the 登录失败 toast and stores no user.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WXUserInfoBean answer = new WXUserInfoBean();
        answer.unionid = "gone-user";
        main.updateUser(answer, new Gson().fromJson("{\"objectId\":\"gone\"}", UserInfo.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.isLogin());
    }
}
