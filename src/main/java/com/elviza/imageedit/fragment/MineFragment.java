/*
 * Shows the user's nickname and gold count as read from UserUtil. Both are re-read whenever the
 * fragment resumes and whenever anything is posted to RxBus event 10069. A tap on the nickname
 * starts WeChat login only while nobody is logged in. The bus subscription is made once, in
 * onLazyLoad, and ended in onDestroy.
 */
package com.elviza.imageedit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtefen.basemoudle.base.BaseFragment;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.elviza.imageedit.R;
import com.elviza.imageedit.activity.JinDouActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The 我的 tab: login state, nickname and gold, and the way to JinDouActivity.
 */
public class MineFragment extends BaseFragment {
    TextView tv_nickname;
    TextView tv_gold;
    /**
     * Holds the RxBus subscription so onDestroy can end it; without that, refresh would keep
     * running for events after the fragment is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initParmers(Bundle parms) {
    }

    @Override
    protected void bindView(View view) {
        tv_nickname = view.findViewById(R.id.tv_nickname);
        tv_gold = view.findViewById(R.id.tv_gold);
        tv_nickname.setOnClickListener(v -> {
            if (!UserUtil.isLogin()) {
                LoginTools.wxLogin(getActivity());
            }
        });
        view.findViewById(R.id.tv_jindou).setOnClickListener(v -> startActivity(new Intent(getContext(), JinDouActivity.class)));
    }

    @Override
    protected void onLazyLoad() {
        // Subscribes only once, because BaseFragment calls onLazyLoad a single time. The payload
        // is ignored: any post to 10069 just re-reads UserUtil on the main thread.
        disposables.add(RxBus.getDefault().toObservable(10069, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> refresh()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads on every resume, so values that changed while another screen was in front show
        // up on return.
        refresh();
    }

    private void refresh() {
        UserInfo userInfo = UserUtil.getUserInfo();
        // When there is no user info, the view shows the login prompt, which is the state in which
        // the click handler starts login.
        tv_nickname.setText(userInfo == null ? "微信登录" : userInfo.getNickName());
        tv_gold.setText("金豆：" + UserUtil.getGetNewGoldNum());
    }
}
