/*
 * Hosts the two-tab shell (HomeFragment and MineFragment), refreshes the same thirteen SPUtil
 * settings as MaJiaMainActivity, and completes login through RxBus events. Event 10067 carries a
 * code that goes to LoginTools.getLoginInfo. Event 10068 then delivers a WXUserInfoBean, which
 * queryUser looks up in Bmob by unionid. saveUser creates a missing record and updateUser
 * refreshes an existing one. Both cache it as JSON under USER_INFO and post 10069, which
 * JinDouActivity listens for. Event 10066 shows a toast. Each onResume re-checks the last saved
 * ORDER_CODE.
 */
package com.elviza.imageedit.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.galtefen.basemoudle.wxlogin.WXUserInfoBean;
import com.galtefen.basemoudle.wxpayservice.WXserviceImpl;
import com.google.gson.Gson;
import com.elviza.imageedit.R;
import com.elviza.imageedit.bean.JinDouBean;
import com.elviza.imageedit.fragment.HomeFragment;
import com.elviza.imageedit.fragment.MineFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {

    EasyNavigationBar navigationBar;
    private String[] tabText = {"照片修复", "我的"};
    //未选中icon
    private int[] normalIcon = {R.drawable.icon_main_unselect_no, R.drawable.icon_main_mine_no};
    //选中时icon
    private int[] selectIcon = {R.drawable.icon_main_home, R.drawable.icon_main_mine};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Shown when a login code arrives, and dismissed at every end of the queryUser, saveUser or
     * updateUser chain.
     */
    PromptDialog promptDialog;
    /**
     * Holds the three RxBus subscriptions; they are disposed in onDestroy so no handler runs after
     * the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Titlebar.initTitleBar(this);
        promptDialog = new PromptDialog(this);
        navigationBar = findViewById(R.id.navigationBar);
        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());

        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();

        getJinDouNum();
        // The subscriptions are created once per onCreate. An event posted before this point, or
        // after onDestroy, is not handled by this activity.
        initWX();
    }
    private void initWX() {
        // Every subscription observes on the main thread, because its handler shows toasts or
        // dialogs.
        disposables.add(RxBus.getDefault().toObservable(10066, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String data) throws Exception {
                        ToastUtil.shortShow(MainActivity.this, "支付成功");
                    }
                }));
        disposables.add(RxBus.getDefault().toObservable(10067, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String code) throws Exception {
                        // The loading dialog is shown before the login lookup starts. It stays up
                        // until queryUser, saveUser or updateUser dismisses it.
                        promptDialog.showLoading("加载中...");
                        LoginTools.getLoginInfo(MainActivity.this, code);
                    }
                }));

        disposables.add(RxBus.getDefault().toObservable(10068, WXUserInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXUserInfoBean>() {
                    @Override
                    public void accept(final WXUserInfoBean userInfoBean) throws Exception {
                        // The user info from event 10068 drives the create-or-update choice in
                        // queryUser.
                        queryUser(userInfoBean);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
    /**
     * A limit of 1 turns the query into an existence check: an empty result goes to saveUser,
     * otherwise the first match goes to updateUser. A query error only closes the dialog and shows
     * no message.
     */
    private void queryUser(final WXUserInfoBean userInfoBean) {
        BmobQuery<UserInfo> query = new BmobQuery<UserInfo>();
        query.addWhereEqualTo("userId", userInfoBean.unionid);
        query.setLimit(1);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> object, BmobException e) {
                if (e == null) {
                    if (object.size() == 0) {
                        saveUser(userInfoBean);
                    } else {
                        updateUser(userInfoBean, object.get(0));
                    }
                } else {
                    promptDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        final WXserviceImpl wXservice = new WXserviceImpl();
        // The same order check as JinDouActivity.onResume, run on a new thread so that it stays
        // off the main thread. Exceptions are printed and ignored, and the check repeats on the
        // next resume.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String orderCode = (String) SPUtil.get("ORDER_CODE", "");

                    Map<String, String> map = wXservice.orderQuery(orderCode);
                    // The null check makes a reply without trade_state skip queryOrder instead of
                    // throwing.
                    if (map.get("trade_state") != null && map.get("trade_state").equals("SUCCESS")) {
                        MyUtil.queryOrder(MainActivity.this, orderCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates the Bmob record for a first login with a gold count of 0. A sex value of 1 maps to
     * the first label and any other value, such as 0 or 2, to the second.
     */
    public void saveUser(final WXUserInfoBean userInfoBean) {
        final UserInfo myUser = new UserInfo();
        myUser.setUserId(userInfoBean.unionid);
        myUser.setNickName(userInfoBean.nickname);
        myUser.setSex(userInfoBean.sex == 1 ? "男" : "女");
        myUser.setProvince(userInfoBean.province);
        myUser.setCity(userInfoBean.city);
        myUser.setCountry(userInfoBean.country);
        myUser.setNewGoldNum(0);
        myUser.setHeadPath(userInfoBean.headimgurl);
        myUser.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    promptDialog.dismiss();
                    // The locally cached copy is the object just saved. Posting 10069 afterwards
                    // lets JinDouActivity re-read the balance.
                    SPUtil.put("USER_INFO", GsonUtil.toJson(myUser));
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    RxBus.getDefault().post(10069, "");
                } else {
                    promptDialog.dismiss();
                    // On save failure the dialog closes and a toast is shown; nothing is cached
                    // and 10069 is not posted.
                    Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Overwrites only the profile fields of the stored record and never calls setNewGoldNum, so
     * the gold balance on the server survives a re-login.
     */
    public void updateUser(WXUserInfoBean userInfoBean, final UserInfo myUser) {
        myUser.setNickName(userInfoBean.nickname);
        myUser.setSex(userInfoBean.sex == 1 ? "男" : "女");
        myUser.setProvince(userInfoBean.province);
        myUser.setCity(userInfoBean.city);
        myUser.setCountry(userInfoBean.country);
        myUser.setUserId(userInfoBean.unionid);
        myUser.setHeadPath(userInfoBean.headimgurl);

        // The update targets the record by the objectId that queryUser returned.
        myUser.update(myUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    promptDialog.dismiss();
                    // The cached JSON includes the existing balance from the queried record,
                    // together with the refreshed profile fields.
                    SPUtil.put("USER_INFO", GsonUtil.toJson(myUser));
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    RxBus.getDefault().post(10069, "");
                } else {
                    promptDialog.dismiss();
                    Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Same fetch as MaJiaMainActivity.getJinDouNum: base URL from PRICE_SERVER with a default,
     * 5-second timeouts, and each parsed field stored under its own key.
     */
    public void getJinDouNum() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(SPUtil.get("PRICE_SERVER", "http://203.0.113.10:1337") + "/Oldimages/1")
                .build();
        final Call call = okHttpClient.newCall(request);
        // execute() blocks, so the request runs on a plain thread and only writes to SPUtil.
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    if (response.code() == 200) {
                        String body = response.body().string();
                        Gson gson = new Gson();
                        JinDouBean jinDouBean = gson.fromJson(body, JinDouBean.class);
                        SPUtil.put("heibaishangse", jinDouBean.heibaishangse);
                        SPUtil.put("zhaopianquwu", jinDouBean.zhaopianquwu);
                        SPUtil.put("guopuxiufu", jinDouBean.guopuxiufu);
                        SPUtil.put("qingxiduzhengqiang", jinDouBean.qingxiduzhengqiang);
                        SPUtil.put("fenggezhuanhuan", jinDouBean.fenggezhuanhuan);
                        SPUtil.put("secaizhengqiang", jinDouBean.secaizhengqiang);
                        SPUtil.put("zhinengkoutu", jinDouBean.zhinengkoutu);
                        SPUtil.put("katongmanhualian", jinDouBean.katongmanhualian);
                        SPUtil.put("lashentuxiangxiufu", jinDouBean.lashentuxiangxiufu);
                        SPUtil.put("wushunfangda", jinDouBean.wushunfangda);
                        SPUtil.put("zhinengmeiyan", jinDouBean.zhinengmeiyan);
                        SPUtil.put("laozhaopianxiufu", jinDouBean.laozhaopianxiufu);
                        SPUtil.put("renxiangshumiao", jinDouBean.renxiangshumiao);
                    } else {
                        // A non-200 reply is closed and replaced by the default values.
                        response.close();
                        doLoadJinDouNumError();
                    }
                } catch (Exception e) {
                    // Any failure, whether timeout, null body or bad JSON, writes the same
                    // defaults, so every key is set after each attempt.
                    doLoadJinDouNumError();
                }
            }
        }.start();
    }

    /**
     * Fallback values for the thirteen keys, identical to those in MaJiaMainActivity.
     */
    private void doLoadJinDouNumError() {
        SPUtil.put("heibaishangse", 0);
        SPUtil.put("zhaopianquwu", 0);
        SPUtil.put("guopuxiufu", 0);
        SPUtil.put("qingxiduzhengqiang", 30);
        SPUtil.put("fenggezhuanhuan", 60);
        SPUtil.put("secaizhengqiang", 60);
        SPUtil.put("zhinengkoutu", 0);
        SPUtil.put("katongmanhualian", 60);
        SPUtil.put("lashentuxiangxiufu", 0);
        SPUtil.put("wushunfangda", 0);
        SPUtil.put("zhinengmeiyan", 60);
        SPUtil.put("laozhaopianxiufu", 300);
        SPUtil.put("renxiangshumiao", 60);
    }

    @Override
    public void onBackPressed() {
        UtilDialog.showExitAppDialog(this);
    }
}
