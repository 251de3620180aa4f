/*
 * Offers two service entries, and a tap on the subsidy entry opens WeiceActivity. onResume calls
 * setUser each time the fragment returns.
 */
package com.alrozo.villager.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.fuwu.WeiceActivity;

import org.xutils.view.annotation.ViewInject;

public class Servicei1Fragment extends BaseFragment {
    @ViewInject(R.id.ll_fuwu_nabutie)
    LinearLayout llnabutie;
    @ViewInject(R.id.ll_fuwu_xunjian)
    LinearLayout llxunjian;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_servicei2;
    }

    @Override
    protected void initView(View view) {
        llnabutie.setOnClickListener(this);
        llxunjian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the subsidy row starts an activity; a tap on the inspection row falls through with
        // no action.
        switch (v.getId()) {
            case R.id.ll_fuwu_nabutie:
                startActivity(new Intent(base, WeiceActivity.class));
                break;
            case R.id.ll_fuwu_xunjian:
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
    }

    private void setUser() {


    }

}
