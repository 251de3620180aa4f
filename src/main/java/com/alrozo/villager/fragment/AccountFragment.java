/*
 * Paged list of the current user's account detail entries, on PullAndLoadListFragment with
 * layout_pull_recycler and AccountUserListAdapter. updateInfo(page) asks getAcountUserList for one
 * page and passes success, error and finish on to the base list. onResume calls onRefresh, so the
 * list reloads every time the fragment comes back into view, not only when it is first created.
 */
package com.alrozo.villager.fragment;

import android.view.View;

import com.alrozo.villager.R;
import com.alrozo.villager.adapter.AccountUserListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.BhAcountUserDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包：账户明细
 */
public class AccountFragment extends PullAndLoadListFragment<BhAcountUserDetail> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setAdapter(new AccountUserListAdapter());
    }

    @Override
    protected void updateInfo(int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("userid", UserManager.INSTANCE.getUser().getId());
        param.put("pageNo", page);
        // pageNo is the page passed in; row is the inherited page size.
        param.put("pageSize", row);
        client.getAcountUserList(param, new CommonCallback<Rsp<List<BhAcountUserDetail>>>() {
            @Override
            public void onSuccess(Rsp<List<BhAcountUserDetail>> result) {
                AccountFragment.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // super.onError runs CommonCallback's own handling before the list hears of the
                // failure.
                super.onError(ex, isOnCallback);
                AccountFragment.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished follows either success or error, so the base list hears once per
                // request.
                AccountFragment.this.onFinished();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
