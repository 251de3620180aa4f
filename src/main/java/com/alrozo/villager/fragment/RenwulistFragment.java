/*
 * Shows the current user's task records as a pull-to-refresh, load-more list built on
 * PullAndLoadListFragment. updateInfo(page) sends the user id, page number and page size row to
 * getTaskUserList. The shared mListener then passes success, error and finish back to the base
 * class, and the list reloads on every resume. A share sheet that sends a link to WeChat or copies
 * it is also defined here.
 */
package com.alrozo.villager.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.renwu.RenwuUserListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.RenwuUserList;
import com.alrozo.villager.util.Util;
import com.blankj.utilcode.util.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class RenwulistFragment extends PullAndLoadListFragment<RenwuUserList> {


    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    private int param;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // RenwuUserListAdapter renders each RenwuUserList row. It is set after super.initView has
        // run.
        setAdapter(new RenwuUserListAdapter());
    }

    @Override
    protected void updateInfo(int page) {
        String userid = UserManager.INSTANCE.getUser().getId();

        Map<String,Object> param = new HashMap<>();
        param.put("userid",userid);
        param.put("pageNo",page);
        param.put("pageSize",row);
        System.out.println("任务记录请求数据");

        client.getTaskUserList(param,mListener);
    }
    /**
     * One listener instance serves every page request. Each callback runs the CommonCallback
     * default first and then the base fragment's matching handler.
     */
    private CommonCallback<Rsp<List<RenwuUserList>>> mListener = new CommonCallback<Rsp<List<RenwuUserList>>>() {

        @Override
        public void onSuccess(Rsp<List<RenwuUserList>> result) {
            RenwulistFragment.this.onSuccess(result);
        }

        @Override
        public void onError(Throwable t, boolean isOnCallback) {
            super.onError(t, isOnCallback);
            RenwulistFragment.this.onError();
        }

        @Override
        public void onFinished() {
            super.onFinished();
            RenwulistFragment.this.onFinished();
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the records current after tasks are done on other
        // screens.
        onRefresh();
    }

    /*实现分享**/
    private void showShare(Context context,String url,String title,String descrip) {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(getContext());
        // The click handler switches on itemView.getTag() against the same three labels, so each
        // label text must match its case string exactly.
        builder.addItem(R.mipmap.icon_wechat_friend, "微信好友", 0).addItem(R.mipmap.icon_wechat_circle, "朋友圈", 0).addItem(R.mipmap.icon_copy_url, "复制链接", 0).setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView) {
                String name = itemView.getTag().toString();
                switch (name) {
                    case "微信好友":
                        Util.shareWeixin(context, url, title, descrip,null, 2);
                        break;
                    case "朋友圈":
                        Util.shareWeixin(context, url, title, descrip, null, 1);
                        break;
                    case "复制链接":
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The link is copied as plain text, labelled with the app package name.
                        ClipData mClipData = ClipData.newPlainText(Utils.getApp().getPackageName(), url);
                        cm.setPrimaryClip(mClipData);
                        toast("链接已复制");
                        break;
                }
                // The sheet is dismissed after any item, including tags that match no case.
                dialog.dismiss();
            }
        }).build().show();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_recycler;
    }

}
