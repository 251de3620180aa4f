/*
 * Settings screen: it opens the agreement pages, clears the image cache, starts a phone change or
 * account cancellation, checks for a newer app version and logs the user out. initView fills the
 * cache-size and current-version labels. updateInfo asks the server for the latest version and
 * stores it in newVersion. hasNew compares that stored version with the installed one and is used
 * both to label the version row and to handle a click on it, so clicks before the response arrives
 * do nothing.
 */
package com.alrozo.villager.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrozo.villager.R;
import com.alrozo.villager.activity.WebActivity;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.MyVersion;
import com.alrozo.villager.util.GlideCacheUtil;
import com.alrozo.villager.widget.ItemTextNext;
import com.blankj.utilcode.util.AppUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置页面
 * 
 */
public class ShezhiActivity extends BaseActivity {
	@ViewInject(R.id.tuichu)
	TextView tuichu;
	@ViewInject(R.id.xiugaiphone)
	ItemTextNext xiugaiphone;
	@ViewInject(R.id.zhuxiaoUser)
	ItemTextNext zhuxiaoUser;
	@ViewInject(R.id.banbengengxin)
	ItemTextNext banbengengxin;
	@ViewInject(R.id.qingchuhuancun)
	ItemTextNext qingchuhuancun;

	@ViewInject(R.id.yinsiXieyi)
	ItemTextNext yinsiXieyi;

	@ViewInject(R.id.fuwuXieyi)
	ItemTextNext fuwuXieyi;
	/**
	 * Latest version from the server; it stays null until updateInfo succeeds.
	 */
	private MyVersion newVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_shezhi);
		super.onCreate(savedInstanceState);
		initView();
		updateInfo();
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		setTitle("设置");

		xiugaiphone.setOnClickListener(this);
		zhuxiaoUser.setOnClickListener(this);
		banbengengxin.setOnClickListener(this);
		qingchuhuancun.setOnClickListener(this);
		yinsiXieyi.setOnClickListener(this);
		fuwuXieyi.setOnClickListener(this);
		tuichu.setOnClickListener(this);

		// Both starting labels come from the device: the current image cache size and the
		// installed version name. updateInfo may later replace the version label.
		qingchuhuancun.setTextRight(GlideCacheUtil.INSTANCE.getCacheSize(this));

		banbengengxin.setTextRight(AppUtils.getAppVersionName());
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void updateInfo() {
		client.getLatestVersion(new CommonCallback<Rsp<MyVersion>>() {

			@Override
			public void onSuccess(Rsp<MyVersion> obj) {
				// Only flag 20000 changes the version row; any other flag leaves the installed
				// version name in place.
				if (obj.getFlag() == 20000) {

					newVersion = obj.getData();
					if (hasNew()) {
						banbengengxin.setTextRight(String.format("发现新版本%s",
								newVersion.getVername()));
						banbengengxin.setTextColorRight(getResources()
								.getColor(R.color.black_3));
					} else {
						banbengengxin.setTextRight("已是最新版本");
						banbengengxin.setTextColorRight(getResources()
								.getColor(R.color.gray_9));
					}
				}
			}
		});

	}

	/**
	 * 响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.yinsiXieyi:
			// 隐私协议
			startActivity(new Intent(this, WebActivity.class).putExtra("name",
					"隐私协议").putExtra("content",
					"http://app.example/yinsixy.html"));
			break;
		case R.id.fuwuXieyi:
			// 服务协议
			startActivity(new Intent(this, WebActivity.class).putExtra("name",
					"服务协议").putExtra("content", "http://app.example/fuwuxieyi.html"));
			break;
		case R.id.qingchuhuancun:

			GlideCacheUtil.INSTANCE.clearImageDiskCache(this);

			// Two ticks fire, at 0s and 1s, so completion comes about one second after the clear
			// call. Only then is success shown and the label set to 0, and the binding drops the
			// timer if the screen is destroyed first.
			Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.doOnComplete(() -> {
						toast("清除成功");
						qingchuhuancun.setTextRight("0");
					}).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();

			break;
		// XiugaiPhoneActivity serves both actions: type 0 here changes the phone number, and type
		// 1 below cancels the account.
		case R.id.xiugaiphone:
			// 修改电话号码
			startActivity(new Intent(this, XiugaiPhoneActivity.class).putExtra(
					"type", 0));
			break;
		case R.id.zhuxiaoUser:

			// 注销当前用户
			startActivity(new Intent(this, XiugaiPhoneActivity.class).putExtra(
					"type", 1));

			break;
		case R.id.banbengengxin:

			// 版本更新
			if (hasNew()) {
				// The dialog body renders the server's upcontent as HTML; the confirm action opens
				// filesrc in whichever app handles ACTION_VIEW for that URI.
				showTitleDialog(
						String.format("发现新版本%s", newVersion.getVername()),
						Html.fromHtml(newVersion.getUpcontent()), "立即更新",
						"以后再说", new QMUIDialogAction.ActionListener() {

							@Override
							public void onClick(QMUIDialog dialog, int index) {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(newVersion
										.getFilesrc());
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android版本在7.0以上
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								}
								intent.setData(content_url);
								startActivity(intent);
							}
						});
			}
			break;
		case R.id.tuichu:
			// 退出登录

			showTitleDialog("退出登录", "您确定要退出应用吗？",
					(dialog, index) -> {
						// Logout clears the in-memory user and overwrites the saved login values
						// in the "sdfAlrozoVillager" preferences with empty strings, 0 and false.
						// apply writes them asynchronously; then onLoginError runs and the dialog
						// closes.
						UserManager.INSTANCE.setUser(null);
						SharedPreferences sp = this.getSharedPreferences("sdfAlrozoVillager", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("phone", "");
						editor.putString("mima", "");
						editor.putInt("userid", 0);
						editor.putBoolean("isLogin", false);
						editor.putBoolean("isyzm", false);
						editor.apply();

						Log.e("tag_logout_1", JSON.toJSONString(UserManager.INSTANCE.getUser()));
						
						onLoginError();
						
						dialog.dismiss();
					});
		default:
			break;

		}
	}

	/**
	 * Returns true only when vercode parses as an integer greater than the installed version code,
	 * e.g. "12" against 11 gives true. A null newVersion or a non-numeric vercode throws inside
	 * the try and yields false.
	 */
	private boolean hasNew() {
		boolean hasNew = false;
		try {
			int version = Integer.parseInt(newVersion.getVercode());
			hasNew = version > AppUtils.getAppVersionCode();
			return hasNew;
		} catch (Exception ignored) {

		}
		return hasNew;
	}
}
