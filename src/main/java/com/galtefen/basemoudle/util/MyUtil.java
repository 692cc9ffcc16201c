/*
 * Keeps gold records in Bmob and the cached user's balance in step. A purchase goes creatOrder
 * (saves a GoldOrder for the current user), then queryOrder (finds the order while it is unpaid,
 * marks it, then credits it), then updateUserGoldNum (writes Bmob, then USER_INFO, then posts on
 * RxBus). Every result arrives in a Bmob callback, and nothing is thrown to the caller.
 */
package com.galtefen.basemoudle.util;

import android.app.Activity;

import com.galtefen.basemoudle.bmobdata.GoldBean;
import com.galtefen.basemoudle.bmobdata.GoldOrder;
import com.galtefen.basemoudle.bmobdata.UseGoldLog;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Gold bookkeeping in Bmob: packages, orders, the user's balance and the use log.
 */
public class MyUtil {

    public interface OnQueryGoldListener {
        void onBack(List<GoldBean> goldBeanList);
    }

    public interface OnCreateOrderListener {
        void onOk();

        void onError(BmobException e);
    }

    public static void queryGoldList(final OnQueryGoldListener listener) {
        // This query has no filter. On failure the listener is never called, so callers do not
        // receive an empty list.
        new BmobQuery<GoldBean>().findObjects(new FindListener<GoldBean>() {
            @Override
            public void done(List<GoldBean> list, BmobException e) {
                if (e == null) {
                    listener.onBack(list);
                } else {
                    LOG.e("queryGoldList " + e.getMessage());
                }
            }
        });
    }

    public static void creatOrder(int goldType, int goldNum, String outTradeNo, String payMoney, final OnCreateOrderListener listener) {
        // The order is tied to UserUtil.getUserId(), which is an empty string when no user is
        // stored.
        new GoldOrder(UserUtil.getUserId(), goldType, goldNum, outTradeNo, payMoney).save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    listener.onOk();
                } else {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Credits a paid order's gold once: only an order not yet marked paid is credited, and it is
     * marked before its gold is added. Called from the resume threads of two screens, so one at a time.
     */
    public static synchronized void queryOrder(final Activity activity, String outTradeNo) {
        BmobQuery<GoldOrder> query = new BmobQuery<GoldOrder>();
        query.addWhereEqualTo("outTradeNo", outTradeNo);
        // Because the query matches only paid == false, a call made after the order is marked
        // finds nothing and credits nothing.
        query.addWhereEqualTo("paid", false);
        query.setLimit(1);
        query.findObjects(new FindListener<GoldOrder>() {
            @Override
            public void done(List<GoldOrder> list, BmobException e) {
                // A failed query and a trade number with no unpaid order both end silently, with
                // no signal to the caller.
                if (e != null || list.isEmpty()) {
                    return;
                }
                final GoldOrder order = list.get(0);
                // The order is marked first, and gold is credited only in the update's success
                // callback, so a failed mark leaves the balance unchanged and the order still
                // findable.
                order.setPaid(true);
                order.update(order.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            updateUserGoldNum(order.getGoldNum());
                            activity.runOnUiThread(() -> ToastUtil.shortShow(activity, "充值成功"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds num (negative to charge) to the user's gold in Bmob and in USER_INFO, then posts 10069.
     */
    public static void updateUserGoldNum(int num) {
        // The new balance starts from the cached USER_INFO copy, not from a fresh Bmob read. With
        // no stored user, nothing changes.
        final UserInfo userInfo = UserUtil.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Example: a cached 100 with num -40 sets 60, which is then written to the user's Bmob
        // row.
        userInfo.setNewGoldNum(userInfo.getNewGoldNum() + num);
        userInfo.update(userInfo.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // The cache is rewritten only after Bmob accepts the update; on failure
                    // USER_INFO keeps the old balance.
                    SPUtil.put("USER_INFO", GsonUtil.toJson(userInfo));
                    // The payload is an empty String, so only subscribers of code 10069 that pass
                    // String.class to toObservable receive it.
                    RxBus.getDefault().post(10069, "");
                } else {
                    LOG.e("updateUserGoldNum " + e.getMessage());
                }
            }
        });
    }

    public static void saveUseGoldLog(String name, int goldNum, String oldUrl, String newUrl) {
        new UseGoldLog(UserUtil.getUserId(), name, goldNum, oldUrl, newUrl).save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e != null) {
                    LOG.e("saveUseGoldLog " + e.getMessage());
                }
            }
        });
    }
}
