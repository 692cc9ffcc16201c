/*
 * Works on a new background thread. It gets an access token with the client-credentials grant,
 * posts the local image as Base64 form data to the image-process endpoint that APIS names for
 * from, and maps the JSON answer into BaiduAIImageBean. The base host comes from SPUtil with a
 * default. The listener runs exactly once on the main thread, receiving null when the token call,
 * the file read, the request or the answer failed.
 */
package com.elviza.imageedit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.elviza.imageedit.bean.BaiduAIImageBean;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSource;
import okio.Okio;

/**
 * Baidu image-process REST calls: token, then one processing call per picture.
 */
public class BaiDuImageUtil {
    private static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    // index = from
    private static final String[] APIS = {"colourize", "dehaze", "contrast_enhance", "image_definition_enhance",
            "style_trans", null, null, null, null, "stretch_restore", "image_quality_enhance"};

    public interface OnDataBackListener {
        void onDataBack(BaiduAIImageBean baiduAIImageBean);
    }

    /**
     * from must index a non-null entry of APIS, such as 0 for colourize or 10 for
     * image_quality_enhance. option is sent only when from is 4.
     */
    public static void dealImage(Context context, String fileName, String path, int from, String option, OnDataBackListener listener) {
        new Thread(() -> {
            BaiduAIImageBean bean = null;
            try {
                String api = (String) SPUtil.get("BAIDU_API", "https://aip.baidubce.com");
                OkHttpClient client = new OkHttpClient();
                // The token request puts its parameters in the URL and posts an empty form. A
                // reply without access_token throws and ends in the catch.
                String token = post(client, api + "/oauth/2.0/token?grant_type=client_credentials&client_id=" + API_KEY
                        + "&client_secret=" + SECRET_KEY, new FormBody.Builder()).get("access_token").getAsString();
                FormBody.Builder form = new FormBody.Builder();
                // The whole file is read into memory and Base64-encoded without line breaks, and
                // the source is closed before the request is sent.
                try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
                    form.add("image", Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP));
                }
                if (from == 4) {
                    form.add("option", option);
                }
                JsonObject answer = post(client, api + "/rest/2.0/image-process/v1/" + APIS[from] + "?access_token=" + token, form);
                // An answer that carries error_code counts as a failure, and bean stays null.
                if (!answer.has("error_code")) {
                    bean = new Gson().fromJson(answer, BaiduAIImageBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final BaiduAIImageBean result = bean;
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataBack(result));
        }).start();
    }

    /**
     * The HTTP status is not checked, so each answer is judged by its JSON alone. A body that is
     * not a JSON object throws.
     */
    private static JsonObject post(OkHttpClient client, String url, FormBody.Builder form) throws Exception {
        return JsonParser.parseString(client.newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string()).getAsJsonObject();
    }
}
