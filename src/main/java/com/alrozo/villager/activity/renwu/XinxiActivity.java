/*
 * Hosts one ZhongzhiFragment in the container layout. The title is 养殖业 when the id extra is 2 and
 * 种植业 for any other value, including a missing one. The fragment always gets an id argument of 0,
 * whatever the extra holds. It is added only on a fresh start, not after recreation.
 */
package com.alrozo.villager.activity.renwu;

import android.os.Bundle;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.fragment.ZhongzhiFragment;

/**
 * 精准资讯：1 种植业，2 养殖业
 */
public class XinxiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getIntExtra("id", 1) == 2 ? "养殖业" : "种植业");
        if (savedInstanceState == null) {
            ZhongzhiFragment fragment = new ZhongzhiFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", 0);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
