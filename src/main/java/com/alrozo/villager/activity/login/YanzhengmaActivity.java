/*
 * Verifies an SMS code sent to the phone number passed in the intent's "content" extra, and the
 * "type" extra chooses the heading. onCreate reads both extras and wires the two buttons.
 * updateInfo then requests a code at once through countDown, which on success runs a 120-second
 * countdown on the okcode label. Clicking okcode submits the typed code via yzmtijiao and swaps to
 * the ok button; clicking ok requests a new code and swaps back. A verified code closes the screen
 * with RESULT_OK for the caller.
 */
package com.alrozo.villager.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.widget.InputCodeLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class YanzhengmaActivity extends BaseActivity {
	@ViewInject(R.id.tvType)
	TextView tvType;
	@ViewInject(R.id.tvPhone)
	TextView tvPhone;
	@ViewInject(R.id.iclCode)
	InputCodeLayout iclCode;
	@ViewInject(R.id.okcode)
	TextView okcode;
	@ViewInject(R.id.ok)
	TextView ok;
	@ViewInject(R.id.etcode)
	TextView etcode;
	private String phone;
	private int type = 0;
	/**
	 * Handle of the running countdown, kept so that a repeated request can dispose of the old
	 * countdown before starting another.
	 */
	private Disposable timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_yanzhengma);
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		phone = getIntent().getStringExtra("content");
		Log.e("log_type", type+"type");
		// initView reads the injected view fields, so it runs only after the layout is set and
		// super.onCreate has returned.
		initView();
		updateInfo();
		
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		setTitle("");
		// Type 1 shows the password-recovery heading; any other value shows the plain code-entry
		// heading, including the default 0 when the extra is missing.
		if (type != 1) {
			tvType.setText("输入验证码");
		} else {
			tvType.setText("找回密码");
		}
		tvPhone.setText(String.format("已发送验证码至%s", phone));
		ok.setOnClickListener(this);
		okcode.setOnClickListener(this);
		// ok starts disabled and is enabled only after a code has been submitted through okcode.
		ok.setEnabled(false);
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void updateInfo() {
		countDown();
	}

	/**
	 * 响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			countDown();
			okcode.setVisibility(View.VISIBLE);
			ok.setVisibility(View.GONE);
			break;
		case R.id.okcode:
				String code = etcode.getText().toString();
				yzmtijiao(code);
				okcode.setVisibility(View.GONE);
				ok.setVisibility(View.VISIBLE);
				ok.setEnabled(true);
			
		}
	}


	/**
	 * 获取验证码
	 */
	private void countDown() {
		client.sendCode(phone, new CommonCallback<Rsp>() {
			@Override
			public void onSuccess(Rsp obj) {
				if (obj.getFlag() == 20000) {
					// Disposing first keeps two countdowns from writing to the same label at once.
					if (timer != null) timer.dispose();
					// Emits 0 through 119, the first value at once and then one per second, so the
					// label counts from 119s down to 0s; the binding stops the countdown on
					// DESTROY.
					timer = Flowable.intervalRange(0, 120, 0, 1, TimeUnit.SECONDS)
							.observeOn(AndroidSchedulers.mainThread())
							.doOnNext(t -> {
								okcode.setText(String.format(Locale.CHINA,
										"登录（%ds）", 119 - t));
								okcode.setEnabled(true);
							}).doOnComplete(() -> {

							})
							.compose(bindUntilEvent(ActivityEvent.DESTROY))
							.subscribe();
				} else {
					toast(obj.getMessage());
					okcode.setText("重新获取");
					okcode.setEnabled(true);
				}
			}

		});
	}

	/**
	 * 提交验证码
	 */
	private void yzmtijiao(String code) {
		Log.e("yzmtijiao", phone+"phone");
		client.verificationCode(phone, code, new CommonCallback<Rsp<Boolean>>() {

			@Override
			public void onSuccess(Rsp<Boolean> obj) {
				if (obj.getFlag()==20000) {
					// A code counts as verified only when the flag is 20000 and the data is true;
					// every other outcome shows the server message and clears the entry field.
					if (obj.getData()) {
						setResult(RESULT_OK);
						finish();
					}else {
						toast(obj.getMessage());
						if (etcode!=null) {
							etcode.setText("");
						}
					}
				}else {
					toast(obj.getMessage());
					if (etcode!=null) {
						etcode.setText("");
					}
				}
				
			}
		});
	}

}
