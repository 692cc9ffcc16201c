/*
 * Sells gold packages and starts payment for the one the user taps, while showing the user's gold
 * balance and a daily counter. initTaoCan loads the package list through MyUtil.queryGoldList and
 * binds it to rcView. A tap on a package calls createOrder on a worker thread: wxPay returns
 * signed parameters, which are copied into a PayReq. MyUtil.creatOrder then records the order, and
 * only then is the request sent and its order code saved under ORDER_CODE. Each onResume queries
 * that saved code and hands a SUCCESS result to MyUtil.queryOrder. RxBus event 10069 refreshes the
 * balance label.
 */
package com.elviza.imageedit.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.bmobdata.GoldBean;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.galtefen.basemoudle.wxpayservice.WXController;
import com.galtefen.basemoudle.wxpayservice.WXserviceImpl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.elviza.imageedit.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class JinDouActivity extends FragmentActivity {
    RecyclerView rcView;
    TextView tv_video_num;
    TextView tv_num;
    TextView tv_look;
    View ll_chongzhi0;
    View ll_chongzhi1;
    /**
     * SPUtil keys that getNum uses for the daily counter and for the formatted day of its last
     * reset.
     */
    private String LOOK_VIDEO_NUM = "look_video_num";
    private String OLD_TIME = "look_video_old_time";
    WXController wxController=new WXController();
    PromptDialog promptDialog;
    /**
     * Value the daily counter is reset to on the first getNum call of a new day, and the fallback
     * when no counter is stored.
     */
    int defalNum=20;
    /**
     * Holds the RxBus subscription so onDestroy can dispose it, and its callback no longer writes
     * to this activity's views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jindou);
        promptDialog=new PromptDialog(this);
        tv_num = findViewById(R.id.tv_num);
        tv_look=findViewById(R.id.tv_look);
        tv_video_num = findViewById(R.id.tv_video_num);
        rcView = findViewById(R.id.rcView);
        ll_chongzhi0=findViewById(R.id.ll_chongzhi0);
        ll_chongzhi1=findViewById(R.id.ll_chongzhi1);
        Titlebar.initTitleBar(this);
        // MainActivity posts 10069 after it saves or updates a user at login, so a login started
        // from this screen updates the balance here. observeOn is needed because setText must run
        // on the main thread.
        disposables.add(RxBus.getDefault().toObservable(10069, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String data) throws Exception {
                        tv_num.setText(UserUtil.getGetNewGoldNum() + "");
                    }
                }));

        // Runs after the views are bound, because its callback sets the adapter on rcView.
        initTaoCan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // getNum also performs the day-rollover reset, so each resume shows a counter that is
        // current for today.
        tv_video_num.setText("当日剩余次数:" + getNum());
        if (UserUtil.isLogin()) {
            tv_num.setText(UserUtil.getGetNewGoldNum() + "");
        } else {
            tv_num.setText("0");
        }
        final WXserviceImpl wXservice = new WXserviceImpl();
        // Runs the order check on a new thread so that it stays off the main thread. Any exception
        // from the query or the map lookup is printed and dropped, and the check runs again on the
        // next resume.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String orderCode = (String) SPUtil.get("ORDER_CODE", "");

                    Map<String, String> map = wXservice.orderQuery(orderCode);
                    if (map.get("trade_state").equals("SUCCESS")) {
                        MyUtil.queryOrder(JinDouActivity.this, orderCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    private void initTaoCan() {
        LOG.e(">>>>>>>>>>>>>>>>>>>>  initTaoCan    ");
        // The adapter and click listener are built inside the callback, so the list only becomes
        // tappable once the packages have arrived.
        MyUtil.queryGoldList(new MyUtil.OnQueryGoldListener() {
            @Override
            public void onBack(final List<GoldBean> goldBeanList) {
                LOG.e(">>>>>>>>>>>>>>>>>>>>  goldBeanList    " + goldBeanList.size());
                // convert runs for each bound row: gold count plus suffix, current price, and old
                // price. Rows are recycled, so every field is set again on each bind.
                BaseQuickAdapter adapter = new BaseQuickAdapter<GoldBean, BaseViewHolder>(R.layout.item_jindou, goldBeanList) {
                    @Override
                    protected void convert(BaseViewHolder helper, final GoldBean item) {
                        helper.setText(R.id.tv_name, item.getGoldNum()+"金豆");
                        helper.setText(R.id.tv_price_yongjiu, "¥" + item.getMoney());
                        helper.setText(R.id.tv_price_gray_yongjiu, "¥" + item.getOldMoney());
                        TextView tvGray = helper.getView(R.id.tv_price_gray_yongjiu);
                        // The strike-through marks the old price as superseded next to the current
                        // one.
                        tvGray.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                };
                rcView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                        // A logged-out tap only starts login and creates no order, so the user has
                        // to tap again after logging in.
                        if (!UserUtil.isLogin()) {
                            LoginTools.wxLogin(JinDouActivity.this);
                        } else {
                            // The loading dialog is shown before the worker starts. createOrder
                            // dismisses it in onOk, in onError, or in its catch.
                            promptDialog.showLoading("加载中...");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    createOrder(goldBeanList.get(position));
                                }
                            }).start();
                        }
                    }
                });
            }
        });
    }
    /**
     * Must run off the main thread, since it calls wxPay and creatOrder directly. On failure it
     * only dismisses the dialog, so no payment request is sent.
     */
    private void createOrder(final GoldBean goldBean) {
        try {
            // Passes the user id and the package's pay amount. The returned map's keys are read
            // one by one below; a missing key leaves that PayReq field null.
            Map<String, String> map = wxController.wxPay(UserUtil.getUserId(), goldBean.getPayMoney());

            final PayReq req = new PayReq();
            req.appId = map.get("appid");
            req.partnerId = map.get("partnerid");
            req.prepayId = map.get("prepayid");
            req.nonceStr = map.get("noncestr");
            req.timeStamp = map.get("timestamp");
            req.packageValue = map.get("package");
            req.sign = map.get("sign");
            req.extData = map.get("extdata");
            // The same order code is used both for the stored order record and for the later
            // ORDER_CODE check in onResume.
            final String outTradeNo = map.get("orderCode");
            // sendReq is reached only from onOk, so the payment screen never opens unless
            // creatOrder has reported success.
            MyUtil.creatOrder(goldBean.getGoldType(), goldBean.getGoldNum(), outTradeNo, goldBean.getPayMoney(), new MyUtil.OnCreateOrderListener() {
                @Override
                public void onOk() {
                    promptDialog.dismiss();
                    // Storing the code before sendReq means that returning from the payment screen
                    // triggers onResume, which queries this order.
                    SPUtil.put("ORDER_CODE", outTradeNo);
                    BaseApplication.getWxApi().sendReq(req);
                }

                @Override
                public void onError(BmobException e) {
                    // The error callback wraps the dialog and toast in runOnUiThread, so those UI
                    // calls run on the main thread.
                    runOnUiThread(() -> {
                        promptDialog.dismiss();
                        ToastUtil.toast("订单创建失败");
                    });
                }
            });

        } catch (Exception e) {
            // Any exception from wxPay or PayReq building ends the attempt silently, apart from
            // closing the dialog.
            promptDialog.dismiss();
        }
    }
    /**
     * Returns today's remaining count, resetting it once per calendar day. On first use no day is
     * stored, so only the day is saved and the count falls back to 20. On a later day the stored
     * day differs, so both the day and a count of 20 are written. On the same day the stored count
     * is returned unchanged.
     */
    private int getNum() {
        String newDate = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        String oldDate = (String) SPUtil.get(OLD_TIME, "");
        if (oldDate.equals("")) {
            SPUtil.put(OLD_TIME, newDate);
        } else if (!newDate.equals(oldDate)) {
            SPUtil.put(OLD_TIME, newDate);
            SPUtil.put(LOOK_VIDEO_NUM, defalNum);
        }
        // The cast requires the stored value to be an Integer, which the reset above writes.
        return (int) SPUtil.get(LOOK_VIDEO_NUM, defalNum);
    }
}
