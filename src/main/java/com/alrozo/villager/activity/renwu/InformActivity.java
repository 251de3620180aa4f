/*
 * Hosts one QuestionFragment, created with an id argument of 0, in the container layout under the
 * title 农业推广. The fragment is added only when savedInstanceState is null, because after recreation
 * the fragment manager restores the one it had, and adding another would stack a duplicate.
 */
package com.alrozo.villager.activity.renwu;

import android.os.Bundle;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.fragment.QuestionFragment;

/**
 * 农业推广
 */
public class InformActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        super.onCreate(savedInstanceState);
        setTitle("农业推广");
        if (savedInstanceState == null) {
            QuestionFragment fragment = new QuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", 0);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
