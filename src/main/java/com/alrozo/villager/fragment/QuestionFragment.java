/*
 * Lists InformList items for the current user's hamlet in a paged, pull-to-refresh list built on
 * PullAndLoadListFragment. The id argument picks the request: 0 uses findInformByUnitcode and 1
 * uses findUnreadInformByUnitcode. mListener hands each response to the base class's onSuccess,
 * onError and onFinished, which fill the adapter and manage the page number. The list reloads from
 * the first page on every resume; row taps show a toast, and comment taps open a CommentDialog.
 */
package com.alrozo.villager.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrozo.villager.R;
import com.alrozo.villager.adapter.QuestionListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.util.Util;
import com.alrozo.villager.widget.CommentDialog;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.List;

public class QuestionFragment extends PullAndLoadListFragment<InformList> {

    /**
     * Set from the id argument in onCreate; 0 and 1 select a request in updateInfo, and any other
     * value sends no request.
     */
    private int param;

    /**
     * One callback object reused for every page request; the super calls run CommonCallback's own
     * handling before the base-class list handling.
     */
    private CommonCallback<Rsp<List<InformList>>> mListener =
            new CommonCallback<Rsp<List<InformList>>>() {
                @Override
                public void onSuccess(Rsp<List<InformList>> rsp) {
                    QuestionFragment.this.onSuccess(rsp);
                }

                @Override
                public void onError(Throwable e, boolean isCallback) {
                    super.onError(e, isCallback);
                    QuestionFragment.this.onError();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    QuestionFragment.this.onFinished();
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before the fragment is created; a bundle without the id
        // key yields 0.
        param = getArguments().getInt("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_recycler;
    }

    @Override
    protected void initView(View rootView) {
        // Runs first so mRecyclerView exists before setAdapter attaches the adapter.
        super.initView(rootView);

        setAdapter(new QuestionListAdapter());
        // Only views registered here deliver their taps to the child-click listener below.
        mAdapter.addChildClickViewIds(R.id.llComment);
        mAdapter.addChildClickViewIds(R.id.llYinpin);
        mAdapter.addChildClickViewIds(R.id.llShare);
        mAdapter.addChildClickViewIds(R.id.touxiang);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.llYinpin:
                        break;
                    case R.id.llShare:
                        break;
                    case R.id.llComment:
                    case R.id.llLiuyan:

                        // A new dialog is created on each tap and shown over the host activity.
                        CommentDialog commentDialog = new CommentDialog(null, getActivity(), new CommentDialog.SendCallback() {
                            @Override
                            public void send(String value) {
                            }
                        });
                        commentDialog.show();

                        break;
                    case R.id.touxiang:
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Taps on a row outside the registered child views only show a notice.
                toast("项目正在建设中.....");
            }
        });
    }

    @Override
    protected void updateInfo(int pageId) {
        // User id and hamlet id are read from UserManager on every request, so a changed user
        // takes effect with the next page fetched.
        if (param == 0)
            client.findInformByUnitcode(
                    UserManager.INSTANCE.getUser().getId(),
                    UserManager.INSTANCE.getUser().getHamletid(),
                    pageId, row, mListener);
        else if (param == 1)
            client.findUnreadInformByUnitcode(
                    UserManager.INSTANCE.getUser().getId(),
                    UserManager.INSTANCE.getUser().getHamletid(),
                    pageId, row, mListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on each resume, so returning to the screen replaces any pages loaded
        // earlier.
        onRefresh();
    }

    /**
     * Offers three share actions in a bottom grid sheet; each action uses the URL, title and
     * description passed in.
     */
    private void showShare(Context context, String url, String title, String descrip) {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(getContext());
        builder.addItem(R.mipmap.icon_wechat_friend, "微信好友", 0)
                .addItem(R.mipmap.icon_wechat_circle, "朋友圈", 0)
                .addItem(R.mipmap.icon_copy_url, "复制链接", 0)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        // The switch matches each item's tag against the label strings given to
                        // addItem.
                        String s = itemView.getTag().toString();
                        switch (s) {
                            case "微信好友":
                                Util.shareWeixin(context, url, title, descrip, null, 2);
                                break;
                            case "朋友圈":
                                Util.shareWeixin(context, url, title, descrip, null, 1);
                                break;
                            case "复制链接":
                                ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //创建ClipData,第一个参数是标签，第二个是实体value
                                ClipData data = ClipData.newPlainText(Utils.getApp().getPackageName(), url);
                                manager.setPrimaryClip(data);
                                toast("链接已复制");
                                break;
                        }

                        // Dismisses the sheet after any item, including ones that match no case.
                        dialog.dismiss();
                    }
                })
                .build().show();
    }
}
