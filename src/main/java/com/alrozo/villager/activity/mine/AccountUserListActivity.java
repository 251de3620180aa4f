/*
 * Shows the current user's task-record list in pages, built on PullAndLoadListActivity.
 * updateInfo() starts with a refresh. The page request sends the user id, page number and page
 * size to getAcountUserList, and mListener passes each result or error back to the base class's
 * handlers.
 */
package com.alrozo.villager.activity.mine;

import android.os.Bundle;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.AccountUserListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.BhAcountUserDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountUserListActivity extends PullAndLoadListActivity<BhAcountUserDetail> {


	// 当前第几页数据
	protected int pageStart = 1;
	protected int pageId = 1;
	/**
	 * Page size sent as pageSize on every request, so each call asks for at most 20 rows.
	 */
	protected int row = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renwu_user_list);
		super.onCreate(savedInstanceState);
		initView();
		updateInfo();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("任务记录");
		setAdapter(new AccountUserListAdapter());

	}

	@Override
	protected void updateInfo(int pageId) {
		// The id comes from UserManager's cached user, so a user must be logged in before this
		// screen opens.
		String userid=UserManager.INSTANCE.getUser().getId();
		Map<String, Object> map=new HashMap<>();
		map.put("userid", userid);
		map.put("pageNo", pageId);
		map.put("pageSize", row);
		client.getAcountUserList(map, mListener);
	}

	@Override
	protected void updateInfo() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		setHasLoad(true);
	}

	/**
	 * Forwards each outcome of the list request to the activity's own onSuccess, onError and
	 * onFinished; for error and finish the callback's default handling runs first.
	 */
	CommonCallback<Rsp<List<BhAcountUserDetail>>> mListener = new CommonCallback<Rsp<List<BhAcountUserDetail>>>() {

		@Override
		public void onSuccess(Rsp<List<BhAcountUserDetail>> obj) {
			AccountUserListActivity.this.onSuccess(obj);

		}

		@Override
		public void onError(Throwable e, boolean isOnCallback) {
			super.onError(e, isOnCallback);
			AccountUserListActivity.this.onError();
		}

		@Override
		public void onFinished() {
			super.onFinished();
			AccountUserListActivity.this.onFinished();
		}

	};

}
