/*
 * Shows the service tab: a 50dp title bar below the status bar, an image banner, four shortcut
 * buttons and a two-page pager of notice lists ("全部" and "未读"). initView builds the layout and
 * pages once, and every onResume re-runs onRefresh. onRefresh fetches the village's banner images
 * and the user's unread notice count. Both requests work from the user held by UserManager and
 * update the banner and the second tab's title when they answer.
 */
package com.alrozo.villager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.renwu.InformActivity;
import com.alrozo.villager.activity.renwu.XinxiActivity;
import com.alrozo.villager.adapter.TabFragmentAdapter;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.OptionBanner;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ServiceFragment extends BaseFragment {
    @ViewInject(R.id.tab)
    TabLayout tab;

    @ViewInject(R.id.pager)
    ViewPager pager;

    @ViewInject(R.id.llTop)
    LinearLayout llTop;
    @ViewInject(R.id.tvtoptitle)
    TextView tvtoptitle;
    @ViewInject(R.id.banner)
    Banner banner;

    @ViewInject(R.id.tvZhongzhiBtn)
    TextView tvZhongzhiBtn;//种植业按钮

    @ViewInject(R.id.tvTuiguangBtn)
    TextView tvTuiguangBtn;//农业推广按钮
    @ViewInject(R.id.tvRenwuBtn)
    TextView tvRenwuBtn;//农业防疫任务按钮

    @ViewInject(R.id.tvWodeBtn)
    TextView tvWodeBtn;//我的按钮

    @ViewInject(R.id.smooth_app_bar_layout)
    AppBarLayout mAppBarLayout;


    /**
     * One ZhongzhiFragment per title in array, kept in the same order so page i shows list i.
     */
    private List<Fragment> fragmentList;
    /**
     * Tab titles, also handed to the pager adapter; index 1 is the base text that
     * getUnreadInformCount extends with a count.
     */
    private String[] array = {"全部", "未读"};


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvtoptitle.setText("服务");
        // The bar's height is the status bar height plus 50dp, so the 50dp of content sits fully
        // below the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight() + SizeUtils.dp2px(50));
        llTop.setLayoutParams(params);
        // Top padding equal to the status bar height pushes the title out from under the status
        // bar.
        llTop.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);


        tvRenwuBtn.setOnClickListener(this);
        tvWodeBtn.setOnClickListener(this);
        tvZhongzhiBtn.setOnClickListener(this);
        tvTuiguangBtn.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        for (String string : array) {
            tab.addTab(tab.newTab().setText(string));
        }
        //循环注入标签
        Fragment fragment;
        // Each page gets its index as the "id" argument; ZhongzhiFragment reads it as 0 for the
        // full list and 1 for the unread list.
        for (int i = 0; i < array.length; i++) {
            fragment = new ZhongzhiFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        //viewpager加载adapter
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragmentList, array);
        pager.setAdapter(tabFragmentAdapter);
        //TabLayout加载viewpager
        tab.setupWithViewPager(pager);

        //默认 =0
        pager.setCurrentItem(0);

    }

    /**
     * Runs on every resume, so the banner and unread count reload each time the user comes back to
     * this screen.
     */
    private void onRefresh() {
        getBanner();
        getUnreadInformCount();
    }

    private void getBanner() {
        client.getOptionBanner(UserManager.INSTANCE.getUser().getHamletid(), new CommonCallback<Rsp<List<OptionBanner>>>() {
            @Override
            public void onSuccess(Rsp<List<OptionBanner>> result) {
                // 20000 is the success flag; any other flag empties the banner instead of keeping
                // old images.
                if (result.getFlag() == 20000) {
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            //Not used
                        }
                    });
                    banner.setImages(result.getData());//图片的网络链接
                } else {
                    banner.setImages(new ArrayList<OptionBanner>());
                }

                // The loader, the 5000ms slide delay and start() are applied on both branches, so
                // the banner restarts after every refresh.
                banner.setImageLoader(new GlideImageLoader()).setDelayTime(5000).start();
            }
        });
    }

    private void getUnreadInformCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("userid", UserManager.INSTANCE.getUser().getId());
        client.getNewInfoUnreadCount(map, new CommonCallback<Rsp<Integer>>() {
            @Override
            public void onSuccess(Rsp<Integer> result) {
                if (result.getFlag() == 20000) {
                    // A count of 0 or less shows plain "未读"; for example 5 gives "未读(5)" and 150
                    // gives "未读(99+)".
                    if (result.getData() <= 0) {
                        tab.getTabAt(1).setText(array[1]);
                    } else {
                        if (result.getData() < 100) {
                            tab.getTabAt(1).setText(String.format(Locale.CHINA,
                                    "%s(%d)", array[1], result.getData()));
                        } else {
                            tab.getTabAt(1).setText(String.format("%s(%s)", array[1], "99+"));
                        }
                    }
                } else {
                    // Any non-success flag also resets the title, dropping a count shown by an
                    // earlier refresh.
                    tab.getTabAt(1).setText(array[1]);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Casting base to MainActivity means this fragment must be hosted by MainActivity, or
            // these two buttons throw ClassCastException.
            case R.id.tvRenwuBtn:
                //获取activity对象
                ((MainActivity) base).goNum(3);
                break;
            case R.id.tvTuiguangBtn:
                startActivity(new Intent(base, InformActivity.class).putExtra("id", 2));
                break;
            case R.id.tvWodeBtn:
                //获取activity对象
                ((MainActivity) base).goNum(4);
                break;
            case R.id.tvZhongzhiBtn:
                startActivity(new Intent(getContext(), XinxiActivity.class).putExtra("id", 1));
                break;
            default:
                break;
        }
    }

    /**
     * Draws each banner entry; the banner is only ever fed OptionBanner lists, which displayImage
     * relies on.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path object is the OptionBanner itself, so its picsrc field supplies the URL,
            // loaded with a center crop.
            Glide.with(context).load(((OptionBanner) path).getPicsrc()).apply(new RequestOptions().centerCrop()).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // Each slide is a rounded image view with 10dp corners.
            QMUIRadiusImageView imageView = new QMUIRadiusImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setCornerRadius(ConvertUtils.dp2px(10));
            return imageView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
