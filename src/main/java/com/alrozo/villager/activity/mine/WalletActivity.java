/*
 * Shows the user's wallet: the balance from the cached user above two tabs, each backed by a
 * fragment in a ViewPager. The titles in array and the fragments in fragmentList are matched by
 * index through TabFragmentAdapter, so both must keep the same order and length.
 */
package com.alrozo.villager.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrozo.villager.R;
import com.alrozo.villager.adapter.TabFragmentAdapter;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.fragment.AccountFragment;
import com.alrozo.villager.fragment.RenwulistFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class WalletActivity extends BaseActivity {
    @ViewInject(R.id.tab)
    TabLayout tab;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.pager)
    ViewPager pager;
    private String[] array = {"账户明细", "任务明细"};
    private List<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的钱包");
        // The balance comes from the user cached in UserManager rather than a fresh request, so it
        // shows the last stored value.
        tvMoney.setText(UserManager.INSTANCE.getUser().getMoney()+"米分");
        fragmentList = new ArrayList<>();

        for (String s : array) {
            tab.addTab(tab.newTab().setText(s));
        }
        fragmentList = new ArrayList<>();
        AccountFragment fragment = new AccountFragment();
        fragmentList.add(fragment);
        RenwulistFragment newRenwuListFragment = new RenwulistFragment();
        fragmentList.add(newRenwuListFragment);

        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, array);
        pager.setAdapter(fragmentAdapter);
        // setupWithViewPager links the tabs to the pager and rebuilds the tab strip from the
        // adapter's page titles, replacing the tabs added in the loop above.
        tab.setupWithViewPager(pager);
        pager.setCurrentItem(0);
    }
}
