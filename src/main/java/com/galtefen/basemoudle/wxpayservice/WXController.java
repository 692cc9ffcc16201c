/*
 * Builds and signs a unified-order request, then turns the prepay_id in its answer into a second
 * signed parameter set for the client-side payment call. If either return_code or result_code is
 * not SUCCESS, the method throws with the whole answer.
 */
package com.galtefen.basemoudle.wxpayservice;

import com.galtefen.basemoudle.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * WeChat Pay v2 unified order for an APP payment; returns the parameters the PayReq needs.
 */
public class WXController {

    public Map<String, String> wxPay(String userId, String payMoney) throws Exception {
        // The trade number is the 17-digit millisecond timestamp followed by a random suffix in
        // 100000..999999, 23 digits in all.
        String outTradeNo = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + (100000 + new Random().nextInt(900000));
        // A TreeMap keeps the keys sorted, the same order that sign hashes them in.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", BaseApplication.WX_APP_ID);
        params.put("mch_id", WXserviceImpl.MCH_ID);
        params.put("nonce_str", WXserviceImpl.nonce());
        params.put("body", "金豆充值");
        params.put("attach", userId);
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", payMoney);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", "https://YOUR_PAY_NOTIFY_URL");
        params.put("trade_type", "APP");
        Map<String, String> answer = WXserviceImpl.post("/pay/unifiedorder", params);
        if (!"SUCCESS".equals(answer.get("return_code")) || !"SUCCESS".equals(answer.get("result_code"))) {
            throw new Exception("unifiedorder: " + answer);
        }
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", BaseApplication.WX_APP_ID);
        pay.put("partnerid", WXserviceImpl.MCH_ID);
        pay.put("prepayid", answer.get("prepay_id"));
        pay.put("package", "Sign=WXPay");
        // The client parameters get their own fresh nonce instead of reusing the order's.
        pay.put("noncestr", WXserviceImpl.nonce());
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", WXserviceImpl.sign(pay));
        // orderCode is added after signing, so the signature does not cover it; it carries the
        // trade number back to the caller.
        pay.put("orderCode", outTradeNo);
        return pay;
    }
}
