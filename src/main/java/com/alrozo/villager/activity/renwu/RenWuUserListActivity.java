/*
 * Paged list of the current user's task records, built on PullAndLoadListActivity. onCreate sets
 * RenwuUserListAdapter and starts the first load with onRefresh. updateInfo(page) asks
 * getTaskUserList for one page. The request's success, error and finished callbacks are passed on
 * to the base class's onSuccess, onError and onFinished.
 */
package com.alrozo.villager.activity.renwu;

import android.os.Bundle;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.RenwuUserList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务记录
 */
public class RenWuUserListActivity extends PullAndLoadListActivity<RenwuUserList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renwu_user_list);
        super.onCreate(savedInstanceState);
        initView();
        onRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("任务记录");
        setAdapter(new RenwuUserListAdapter());
    }

    @Override
    protected void updateInfo(int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("userid", UserManager.INSTANCE.getUser().getId());
        param.put("pageNo", page);
        // row is not declared here; it is the inherited page size, sent together with the
        // requested page number.
        param.put("pageSize", row);
        client.getTaskUserList(param, new CommonCallback<Rsp<List<RenwuUserList>>>() {
            @Override
            public void onSuccess(Rsp<List<RenwuUserList>> result) {
                RenWuUserListActivity.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // super.onError is called first so CommonCallback's own error handling still runs
                // before the list hears of the failure.
                super.onError(ex, isOnCallback);
                RenWuUserListActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // xUtils calls onFinished after either success or error, so the base class hears
                // once per request whatever the outcome.
                RenWuUserListActivity.this.onFinished();
            }
        });
    }
}
