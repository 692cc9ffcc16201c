/*
 * Talks to the WeChat Pay v2 XML API. post signs a map, writes it as flat XML, sends it, and
 * flattens the reply's top-level elements into a new map. orderQuery and WXController.wxPay both
 * go through post, and WXController also uses nonce and sign for its client parameters.
 */
package com.galtefen.basemoudle.wxpayservice;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.SPUtil;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * WeChat Pay v2 (XML API) order query, plus the sign / XML / post helpers WXController shares.
 */
public class WXserviceImpl {
    static final String MCH_ID = "YOUR_WX_MCH_ID";
    private static final String PAY_KEY = "YOUR_WX_PAY_KEY";

    public Map<String, String> orderQuery(String outTradeNo) throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", BaseApplication.WX_APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("out_trade_no", outTradeNo);
        params.put("nonce_str", nonce());
        return post("/pay/orderquery", params);
    }

    static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** MD5 over the sorted non-empty k=v pairs + "&key=" + pay key, uppercase hex. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys even when a HashMap is passed in, so any input
        // order gives the same string.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Null and empty values are left out, and so is any sign entry, which means re-signing
            // a map that already holds sign gives the same result. Example: {appid=a, mch_id=m,
            // sign=s} hashes "appid=a&mch_id=m&key=" followed by the pay key.
            if (e.getValue() != null && !e.getValue().isEmpty() && !e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + "key=" + PAY_KEY).getBytes("UTF-8"));
        // %032X pads with leading zeros, so a digest whose first byte is zero still gives 32
        // uppercase hex digits.
        return String.format("%032X", new BigInteger(1, md5));
    }

    /** Signs params, posts them as XML to {WX_PAY_API}path and returns the answer's fields. */
    static Map<String, String> post(String path, Map<String, String> params) throws Exception {
        // This puts sign into the caller's own map, changing it.
        params.put("sign", sign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Values are written without escaping, so they must not contain XML markup characters.
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        String url = SPUtil.get("WX_PAY_API", "https://api.mch.weixin.qq.com") + path;
        String answer = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml + "</xml>")).build())
                .execute().body().string();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(answer))).getDocumentElement().getChildNodes();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only element children are kept and the text between them is skipped; for a repeated
            // name, the last value wins.
            if (nodes.item(i) instanceof Element) {
                map.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
        }
        return map;
    }
}
