/*
 * Shows two customer-service phone numbers taken from string resources and dials the one that is
 * tapped. Each row's label and its click handler read the same resource, so changing a number in
 * resources changes both what is shown and what is dialed.
 */
package com.alrozo.villager.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.widget.ItemTextNext;
import com.blankj.utilcode.util.PhoneUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 客服页面
 * 
 */
public class KefuActivity extends BaseActivity {
	@ViewInject(R.id.kefu1)
	ItemTextNext kefu1;
	@ViewInject(R.id.kefu2)
	ItemTextNext kefu2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_kefu);
		super.onCreate(savedInstanceState);
		initView();
		updateInfo();
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		setTitle("客服");

		kefu1.setTextRight(getResources().getString(R.string.phone_kefu));
		kefu2.setTextRight(getResources().getString(R.string.phone_jishukefu));

		kefu1.setOnClickListener(this);
		kefu2.setOnClickListener(this);
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void updateInfo() {

	}

	/**
	 * 响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kefu1:

			// PhoneUtils.dial receives the same resource string that the kefu1 row displays.
			PhoneUtils.dial(getResources().getString(R.string.phone_kefu));
			break;

		case R.id.kefu2:

			PhoneUtils.dial(getResources().getString(R.string.phone_jishukefu));
			break;

		}
	}
}
