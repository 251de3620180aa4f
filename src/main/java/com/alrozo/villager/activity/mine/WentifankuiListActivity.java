/*
 * Shows the signed-in user's earlier feedback entries in the paging list from
 * PullAndLoadListActivity, drawn by WentifankuiAdapter. updateInfo(num) requests page num with row
 * entries and passes the request's success, finish and error results to the base class methods of
 * the same names, which keep the list state. The parameterless updateInfo starts over through
 * onRefresh.
 */
package com.alrozo.villager.activity.mine;

import android.os.Bundle;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.WentifankuiAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.WentifankuiList;

import java.util.List;

public class WentifankuiListActivity extends PullAndLoadListActivity<WentifankuiList> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_pull_recycler_title);
        super.onCreate(savedInstanceState);
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("反馈记录");
        setAdapter(new WentifankuiAdapter());
    }

    @Override
    protected void updateInfo(int num) {
        client.findProblemFeedbackList(UserManager.INSTANCE.getUser().getId(), num, row, new CommonCallback<Rsp<List<WentifankuiList>>>() {
            @Override
            public void onSuccess(Rsp<List<WentifankuiList>> result) {
                // Qualified with the outer class so the call reaches the activity's onSuccess
                // rather than this callback's own.
                WentifankuiListActivity.this.onSuccess(result);
            }

            @Override
            public void onFinished() {
                // super runs first so CommonCallback's own finish handling still happens before
                // the list is told the load has ended.
                super.onFinished();
                WentifankuiListActivity.this.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                WentifankuiListActivity.this.onError();
            }
        });
    }

    @Override
    protected void updateInfo() {
        onRefresh();
    }

}
