/*
 * Base fragment that must be hosted by a BaseActivity: onAttach casts the context and borrows its
 * Client, and toasts are routed through that activity. onCreateView inflates getLayoutId(),
 * injects views, stores the container, then calls initView and updateInfo in that order.
 */
package com.alrozo.villager.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * 普通碎片基类
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Client client;
    protected BaseActivity base;
    protected View viewRoot;
    protected ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here, and base stays null
        // until attach.
        base = (BaseActivity) context;
        client = base.getClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        viewRoot = inflater.inflate(getLayoutId(), container, false);
        x.view().inject(this, viewRoot);
        this.container = container;
        initView(viewRoot);
        updateInfo();
        return viewRoot;
    }

    protected abstract int getLayoutId();

    protected void initView(View viewRoot) {

    }

    public void toast(String msg) {
        base.toast(msg);
    }

    public BaseActivity getBaseActivity() {
        return base;
    }

    public void updateInfo() {

    }

    @Override
    public void onClick(View v) {

    }
}
