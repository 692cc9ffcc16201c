/*
 * Alternate home screen that mirrors HomeFragment on the fragment_homepage_majia layout, with
 * thirteen tiles. bindView looks up the tiles and onLazyLoad makes this fragment their click
 * listener. onClick maps each tile id to the same integer "from" extra HomeFragment uses before
 * opening ImageDemoShowActivity, so a tile opens the same mode from either screen.
 */
package com.elviza.imageedit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtefen.basemoudle.base.BaseFragment;
import com.elviza.imageedit.R;
import com.elviza.imageedit.activity.ImageDemoShowActivity;
import com.elviza.imageedit.util.LaunchAppUtil;

public class MaJiaHomeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Null until bindView runs; onLazyLoad dereferences each one.
     */
    View rl_heibai;
    View ll_quwu;
    View ll_guobao;
    View qingxi_plus;
    View rl_style_change;
    View color_plus;
    View rl_dongman;
    View old_fix;
    View rl_koutu;
    View rl_lashen;
    View rl_fangda;
    View rl_meiyan;
    View rl_sumiao;

    public MaJiaHomeFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_majia;
    }

    /**
     * Bundle arguments are ignored.
     */
    @Override
    public void initParmers(Bundle parms) {

    }

    @Override
    protected void bindView(View view) {
        // Looks up thirteen ids; no field here holds a qushuiyin or rl_ronghe view.
        rl_heibai = view.findViewById(R.id.rl_heibai);
        ll_quwu = view.findViewById(R.id.ll_quwu);
        ll_guobao = view.findViewById(R.id.ll_guobao);
        qingxi_plus = view.findViewById(R.id.qingxi_plus);
        rl_style_change = view.findViewById(R.id.rl_style_change);
        color_plus = view.findViewById(R.id.color_plus);
        rl_dongman = view.findViewById(R.id.rl_dongman);
        old_fix = view.findViewById(R.id.old_fix);
        rl_koutu = view.findViewById(R.id.rl_koutu);
        rl_lashen = view.findViewById(R.id.rl_lashen);
        rl_fangda = view.findViewById(R.id.rl_fangda);
        rl_meiyan = view.findViewById(R.id.rl_meiyan);
        rl_sumiao = view.findViewById(R.id.rl_sumiao);
    }

    @Override
    protected void onLazyLoad() {
        // Depends on bindView having run first; an id missing from the layout makes this throw a
        // NullPointerException.
        rl_heibai.setOnClickListener(this);
        ll_quwu.setOnClickListener(this);
        ll_guobao.setOnClickListener(this);
        qingxi_plus.setOnClickListener(this);
        rl_style_change.setOnClickListener(this);
        color_plus.setOnClickListener(this);
        // Registration order does not matter, since onClick dispatches by id.
        old_fix.setOnClickListener(this);
        rl_koutu.setOnClickListener(this);
        rl_dongman.setOnClickListener(this);
        rl_lashen.setOnClickListener(this);
        rl_fangda.setOnClickListener(this);
        rl_meiyan.setOnClickListener(this);
        rl_sumiao.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Created on every click, even when the matched case does not start it.
        Intent i = new Intent(getContext(), ImageDemoShowActivity.class);
        // Only the ids listed below react; any other view routed here does nothing.
        switch (v.getId()) {
            case R.id.rl_heibai: //黑白上色
                // The values match HomeFragment case for case: old_fix sends 12, rl_sumiao sends
                // 13, and no tile sends 6.
                i.putExtra("from", 0);
                startActivity(i);
                break;
            case R.id.ll_quwu: //去雾霾
                i.putExtra("from", 1);
                startActivity(i);
                break;
            case R.id.ll_guobao: //果薄修复
                i.putExtra("from", 2);
                startActivity(i);
                break;
                case R.id.qingxi_plus: //清晰度增强
                i.putExtra("from", 3);
                startActivity(i);
                break;
                case R.id.rl_style_change: //风格转换
                i.putExtra("from", 4);
                startActivity(i);
                break;
                case R.id.color_plus://色彩增强
                i.putExtra("from", 5);
                startActivity(i);
                break;
                case R.id.rl_dongman: //动漫头像
                i.putExtra("from", 8);
                startActivity(i);
                break;
                case R.id.old_fix: //老照片修复
                i.putExtra("from", 12);
                startActivity(i);
                break;
                case R.id.rl_koutu: //智能抠图
                i.putExtra("from", 7);
                startActivity(i);
                break;
                case R.id.rl_lashen: //拉伸算法
                i.putExtra("from", 9);
                startActivity(i);
                break;
                case R.id.rl_fangda: //无损放大
                i.putExtra("from", 10);
                startActivity(i);
                break;
                case R.id.rl_meiyan: //智能美化
                i.putExtra("from", 11);
                startActivity(i);
                break;
                case R.id.rl_sumiao: //人像素描
                i.putExtra("from", 13);
                startActivity(i);
                break;
            // Reached only by a view with this id whose listener is this fragment. It passes
            // "com.elviza" to LaunchAppUtil.launchapp and drops the prepared intent.
            case R.id.qushuiyin: //去水印
                LaunchAppUtil.launchapp(getContext(),"com.elviza");
                break;
        }
    }
}
