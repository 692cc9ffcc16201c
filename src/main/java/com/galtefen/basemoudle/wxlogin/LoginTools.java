/*
 * wxLogin only sends the auth request. The code that comes back must then be passed to
 * getLoginInfo, which makes both blocking HTTP calls on a new thread. Neither method uses its
 * activity argument.
 */
package com.galtefen.basemoudle.wxlogin;

import android.app.Activity;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * WeChat login: the auth request to WeChat, then OAuth code -> access_token -> user info.
 * Posts the WXUserInfoBean on RxBus 10068; a failure is only logged.
 */
public class LoginTools {
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static void wxLogin(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        BaseApplication.getWxApi().sendReq(req);
    }

    public static void getLoginInfo(Activity activity, String code) {
        new Thread(() -> {
            try {
                // The host is read from the WX_API setting and defaults to the public WeChat API
                // host, so it can be redirected.
                String api = (String) SPUtil.get("WX_API", "https://api.weixin.qq.com");
                OkHttpClient client = new OkHttpClient();
                JsonObject token = get(client, api + "/sns/oauth2/access_token?appid=" + BaseApplication.WX_APP_ID
                        + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
                // A token answer without access_token or openid throws here, and the catch below
                // ends the chain.
                JsonObject user = get(client, api + "/sns/userinfo?access_token=" + token.get("access_token").getAsString()
                        + "&openid=" + token.get("openid").getAsString());
                // The post is made on this background thread, so subscribers receive it there
                // unless they switch schedulers.
                RxBus.getDefault().post(10068, new Gson().fromJson(user, WXUserInfoBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static JsonObject get(OkHttpClient client, String url) throws Exception {
        JsonObject answer = JsonParser.parseString(client.newCall(new Request.Builder().url(url).build())
                .execute().body().string()).getAsJsonObject();
        // An errcode field marks a failed answer; throwing here stops the chain before the next
        // request.
        if (answer.has("errcode")) {
            throw new Exception(answer.toString());
        }
        return answer;
    }
}
