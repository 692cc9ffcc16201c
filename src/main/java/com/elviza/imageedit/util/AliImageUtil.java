/*
 * Works on a new background thread. It PUTs the local file to a storage address built from a
 * configurable base and fileName, then calls one vision action with a signed GET and reads the
 * answer from the JSON's Data object. Both base URLs come from SPUtil with fallbacks. The query's
 * sort order and encoding feed the HMAC-SHA1 signature, so both must stay exactly as they are.
 * Whatever happens, the listener is called once on the main thread, with an empty newUrl after any
 * failure.
 */
package com.elviza.imageedit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture to Alibaba Cloud OSS, then runs one Alibaba Cloud vision action (RPC API) on it.
 */
public class AliImageUtil {
    private static final String ACCESS_KEY_ID = "YOUR_ALI_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ALI_ACCESS_KEY_SECRET";

    /**
     * Called on the main thread. oldUrl is always the upload address; newUrl is the result URL,
     * the template id, or empty when anything failed.
     */
    public interface OnDataBackListener {
        void onDataBack(String oldUrl, String newUrl);
    }

    /**
     * func picks the action: 0 to 5 index the actions array, 61 and 62 pick the template actions.
     * Mode and OutputFormat are sent only for 5, and for 62 Mode is sent as TemplateId.
     */
    public static void dealImage(Context context, String fileName, String path, int func, String Mode, String OutputFormat, OnDataBackListener listener) {
        new Thread(() -> {
            // The uploaded object's address is also the ImageURL the action reads, so the upload
            // has to succeed before the action is called.
            String oldUrl = SPUtil.get("ALI_OSS", "https://YOUR_OSS_BUCKET.oss-cn-shanghai.aliyuncs.com") + "/" + fileName;
            String result = "";
            try {
                OkHttpClient client = new OkHttpClient();
                Response upload = client.newCall(new Request.Builder().url(oldUrl)
                        .put(RequestBody.create(MediaType.parse("image/jpeg"), new File(path))).build()).execute();
                // The body is not needed, and the status code can still be read after close.
                upload.close();
                if (!upload.isSuccessful()) {
                    throw new Exception("upload " + upload.code());
                }
                // For example, func 2 or 5 goes to imageenhan, 0 goes to imageseg, and every other
                // value, 61 and 62 included, goes to facebody.
                String product = func == 0 ? "imageseg" : func == 2 || func == 5 ? "imageenhan" : "facebody";
                String[] actions = {"SegmentBody", "FaceBeauty", "ColorizeImage", "GenerateHumanAnimeStyle", "GenerateHumanSketchStyle", "EnhanceImageColor"};
                // A TreeMap keeps the keys sorted, which is the order the query string, and so the
                // signature, is built in.
                Map<String, String> q = new TreeMap<>();
                q.put("Action", func == 61 ? "AddFaceImageTemplate" : func == 62 ? "MergeImageFace" : actions[func]);
                q.put("Format", "JSON");
                q.put("Version", product.equals("imageenhan") ? "2019-09-30" : "2019-12-30");
                q.put("AccessKeyId", ACCESS_KEY_ID);
                q.put("SignatureMethod", "HMAC-SHA1");
                q.put("SignatureVersion", "1.0");
                // A fresh nonce and a UTC timestamp on each call make every signed request
                // distinct.
                q.put("SignatureNonce", UUID.randomUUID().toString());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                q.put("Timestamp", format.format(new Date()));
                q.put("ImageURL", oldUrl);
                if (func == 5) {
                    q.put("Mode", Mode);
                    q.put("OutputFormat", OutputFormat);
                } else if (func == 62) {
                    q.put("TemplateId", Mode);
                }
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : q.entrySet()) {
                    query.append(query.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                }
                Mac mac = Mac.getInstance("HmacSHA1");
                // The key is the secret followed by "&". The string to sign is "GET", the encoded
                // "/", and the query encoded a second time, joined by "&", so each "%" in the
                // query becomes "%25" there.
                mac.init(new SecretKeySpec((ACCESS_KEY_SECRET + "&").getBytes("UTF-8"), "HmacSHA1"));
                // NO_WRAP keeps line breaks out of the Base64, which is then percent-encoded once
                // more for the URL.
                String signature = Base64.encodeToString(mac.doFinal(("GET&%2F&" + encode(query.toString())).getBytes("UTF-8")), Base64.NO_WRAP);
                // "{product}" in the stored base is replaced by the chosen product, so with the
                // default the host begins with the product name.
                String api = ((String) SPUtil.get("ALI_API", "https://{product}.cn-shanghai.aliyuncs.com")).replace("{product}", product);
                Response answer = client.newCall(new Request.Builder()
                        .url(api + "/?" + query + "&Signature=" + encode(signature)).build()).execute();
                String body = answer.body().string();
                // A non-2xx answer leaves result empty. A 2xx body that lacks Data or the expected
                // key throws and ends in the catch.
                if (answer.isSuccessful()) {
                    // 61 reads a TemplateId; every other func reads an ImageURL.
                    result = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("Data")
                            .get(func == 61 ? "TemplateId" : "ImageURL").getAsString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String newUrl = result;
            // Posted to the main looper so the listener may touch views.
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataBack(oldUrl, newUrl));
        }).start();
    }

    /**
     * URLEncoder produces form encoding. The replacements change a space to %20 and "*" to %2A,
     * and leave "~" plain; for example "a b*~" becomes "a+b*%7E" and then "a%20b%2A~".
     */
    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
