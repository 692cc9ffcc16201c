/*
 * Takes WeChat answers from the intent, in onCreate on a fresh start and in onNewIntent when the
 * screen is reused, and lets handleIntent pass them to onResp. Only successful answers are posted
 * on RxBus, and the screen finishes after every answer.
 */
package com.elviza.imageedit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls this screen with its answers: a successful login posts its code on 10067, a
 * successful payment posts on 10066.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for anything that reads it later.
        setIntent(intent);
        BaseApplication.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                // A login answer is recognised by its class; a payment answer is recognised by its
                // type.
                RxBus.getDefault().post(10067, ((SendAuth.Resp) resp).code);
            } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                RxBus.getDefault().post(10066, "");
            }
        }
        // Finishes on failures and cancels too, so the screen never stays open.
        finish();
    }
}
