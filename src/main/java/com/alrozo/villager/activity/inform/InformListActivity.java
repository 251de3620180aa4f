/*
 * Lists the notices published by one user, whose id and name arrive in the intent under "id" and
 * "name". The name titles the screen and goes to the adapter, each page is fetched by that user id
 * and handed to the base list class, and tapping a row opens InformDetailActivity with that notice
 * under "content". Loading starts in onResume through onRefresh.
 */
package com.alrozo.villager.activity.inform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.InformListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.model.InformList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class InformListActivity extends PullAndLoadListActivity<InformList> {

    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in the detail screen, the layout is set before super.onCreate runs.
        setContentView(R.layout.layout_pull_recycler_title);
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("name");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing "name" extra makes the title read "null的通知", since string concatenation prints
        // null.
        setTitle(userName + "的通知");

        setAdapter(new InformListAdapter(userName));

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row's InformList goes in as a Serializable extra, which InformDetailActivity
                // casts back from "content".
                startActivity(new Intent(InformListActivity.this, InformDetailActivity.class)
                        .putExtra("content", mAdapter.getItem(position)));
            }
        });
    }

    @Override
    protected void updateInfo(int page) {
        // Page number and page size row come from the base class; the three callbacks forward to
        // the activity's methods of the same name.
        client.findReleaseRecordList(userId, page, row, new CommonCallback<Rsp<List<InformList>>>() {
            @Override
            public void onSuccess(Rsp<List<InformList>> result) {
                InformListActivity.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                InformListActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                InformListActivity.this.onFinished();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }
}
