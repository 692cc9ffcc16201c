/*
 * Hosts the two-tab shell (MaJiaHomeFragment and MineFragment) and, on creation, refreshes
 * thirteen numeric settings in SPUtil. getJinDouNum fetches JSON from the PRICE_SERVER base (with
 * a built-in default) on a background thread and parses it into JinDouBean. It then writes each
 * field under the key of the same name. If the reply is not 200 or anything throws,
 * doLoadJinDouNumError writes fixed values under those same keys, so every key is set either way.
 * Back press opens an exit dialog.
 */
package com.elviza.imageedit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.elviza.imageedit.R;
import com.elviza.imageedit.bean.JinDouBean;
import com.elviza.imageedit.fragment.MaJiaHomeFragment;
import com.elviza.imageedit.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MaJiaMainActivity extends AppCompatActivity {

    EasyNavigationBar navigationBar;
    /**
     * tabText, normalIcon, selectIcon and fragments are matched by index: index 0 is the home tab
     * and index 1 the mine tab.
     */
    private String[] tabText = {"照片修复", "我的"};
    //未选中icon
    private int[] normalIcon = {R.drawable.icon_main_unselect_no, R.drawable.icon_main_mine_no};
    //选中时icon
    private int[] selectIcon = {R.drawable.icon_main_home, R.drawable.icon_main_mine};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Titlebar.initTitleBar(this);
        navigationBar = findViewById(R.id.navigationBar);
        // The order of these adds must match the order of the title and icon arrays above.
        fragments.add(new MaJiaHomeFragment());
        fragments.add(new MineFragment());

        // build() is called after the fragment list is filled, since the bar takes the list as
        // given here.
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();

        // Called on every onCreate, so the settings are fetched again each time this activity is
        // created.
        getJinDouNum();
    }

    public void getJinDouNum() {
        // The 5-second limits bound how long an unreachable server delays the fall-back to the
        // default values.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(SPUtil.get("PRICE_SERVER", "http://203.0.113.10:1337") + "/Oldimages/1")
                .build();
        final Call call = okHttpClient.newCall(request);
        // call.execute() blocks, so it runs on a separate thread. The results are only written to
        // SPUtil, and no view is touched.
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    if (response.code() == 200) {
                        String body = response.body().string();
                        Gson gson = new Gson();
                        // Each parsed field is stored under the key that matches its field name,
                        // so readers of these keys get the server's numbers.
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
                        // A non-200 response is closed before falling back, so its connection is
                        // released.
                        response.close();
                        doLoadJinDouNumError();
                    }
                } catch (Exception e) {
                    // Timeouts, a missing body and JSON parse errors all land here and produce the
                    // same defaults as a non-200 reply.
                    doLoadJinDouNumError();
                }
            }
        }.start();
    }
    /**
     * Fixed fallback values for the same thirteen keys that a successful fetch writes.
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
