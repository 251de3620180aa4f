/*
 * Application that stores itself in a static field used by getInstance and getContext. It then
 * sets up xUtils, the blankj utilities, TTAdManagerHolder and SmartRefreshLayout's default
 * HanfuwanHeader. Both accessors return null until onCreate has run.
 */
package com.alrozo.villager.client;

import android.content.Context;

import com.alrozo.villager.util.TTAdManagerHolder;
import com.alrozo.villager.widget.HanfuwanHeader;
import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.x;

public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Utils.init(this);
        TTAdManagerHolder.init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new HanfuwanHeader(context));
    }
}
