/*
 * Paged list of notices for the current user's hamlet, with a search entry above it.
 * updateInfo(page) calls findInformList with the user's id and hamlet id and passes success, error
 * and finish on to the base list. Tapping an item opens InformDetailActivity with the tapped
 * InformList as the content extra; this works because InformList is Serializable. onResume calls
 * onRefresh, so the list reloads whenever the fragment returns.
 */
package com.alrozo.villager.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.inform.InformDetailActivity;
import com.alrozo.villager.activity.inform.InformSearchActivity;
import com.alrozo.villager.adapter.InformListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.model.User;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 首页：本村的通知
 */
public class IndexFragment extends PullAndLoadListFragment<InformList> {
    @ViewInject(R.id.tvSearch)
    TextView tvSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvSearch.setOnClickListener(this);
        setAdapter(new InformListAdapter());
        // The item is fetched by position when it is clicked, so it matches the adapter's data at
        // that moment.
        mAdapter.setOnItemClickListener((adapter, v, position) ->
                startActivity(new Intent(base, InformDetailActivity.class)
                        .putExtra("content", mAdapter.getItem(position))));
    }

    @Override
    protected void updateInfo(int page) {
        // The cached user must be set here; its id and hamlet id form the query, and a null user
        // would throw before any request is made.
        User user = UserManager.INSTANCE.getUser();
        client.findInformList(user.getId(), user.getHamletid(), page, row, new CommonCallback<Rsp<List<InformList>>>() {
            @Override
            public void onSuccess(Rsp<List<InformList>> result) {
                IndexFragment.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                IndexFragment.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                IndexFragment.this.onFinished();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search view opens a screen; other clicks are ignored.
        if (v.getId() == R.id.tvSearch) {
            startActivity(new Intent(base, InformSearchActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
