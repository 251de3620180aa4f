/*
 * Lists FAQ entries in pages and lets the user search them. Normal loading calls
 * findOptionQuestionList with the page number and row count, while the search box sends its
 * keyword to getOptionQuestionBycontent. Both requests deliver to the same mListener, which hands
 * the results to the paging base class. A refresh sets the load flag to true, and a search sets it
 * to false before its request.
 */
package com.alrozo.villager.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.ChangjianwentiAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.model.Changjianwenti;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ChangjianwentiActivity extends PullAndLoadListActivity<Changjianwenti> {
	@ViewInject(R.id.sousuo)
	EditText sousuo;
	private String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_cahngjianwenti);
		super.onCreate(savedInstanceState);
		initView();
		updateInfo();
		
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("常见问题");
		setAdapter(new ChangjianwentiAdapter());
		sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the keyboard's search action or a released Enter key; returning
				// true consumes the event, and returning false leaves it to other handlers.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_UP)) {
					// An empty box only shows a toast and sends no request.
					if (!TextUtils.isEmpty(sousuo.getText())) {
						key = sousuo.getText().toString().trim();
						setHasLoad(false);
						client.getOptionQuestionBycontent(key, mListener);
					} else {
						toast("搜索内容不能为空");
					}
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
		setHasLoad(true);
	}

	@Override
	protected void updateInfo(int pageId) {
		// row is inherited from the base class; this callback serves both paged loads and keyword
		// searches.
		client.findOptionQuestionList(pageId, row, mListener);
	}

	@Override
	protected void updateInfo() {
		onRefresh();
	}


	CommonCallback<Rsp<List<Changjianwenti>>> mListener = new CommonCallback<Rsp<List<Changjianwenti>>>() {

		@Override
		public void onSuccess(Rsp<List<Changjianwenti>> obj) {
			ChangjianwentiActivity.this.onSuccess(obj);
			
		}
		
		@Override
		public void onError(Throwable e, boolean isOnCallback) {
			super.onError(e, isOnCallback);
			ChangjianwentiActivity.this.onError();
		}
		
		@Override
		public void onFinished() {
			super.onFinished();
			ChangjianwentiActivity.this.onFinished();
		}
	};

}
