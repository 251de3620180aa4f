/*
 * Lists notices page by page on top of PullAndLoadListFragment. The "id" argument from the host
 * picks which request fills the list: 0 asks for all notices and any other value asks for unread
 * ones. Each page request goes out with a page size of 20. Every answer passes through mListener
 * to the base class's onSuccess, onError and onFinished. A tap on a row opens its detail screen,
 * and a tap on its share area opens a sheet to share or copy a link.
 */
package com.alrozo.villager.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.renwu.XinxiDetailActivity;
import com.alrozo.villager.adapter.ZhongzhiListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.ZhongzhiList;
import com.alrozo.villager.util.Util;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * Description: 新闻列表
 */
public class ZhongzhiFragment extends PullAndLoadListFragment<ZhongzhiList> {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    protected int pageStart = 1;
    protected int pageId = pageStart;
    protected int row = 20;

    private int param = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, before the view and any request, so updateInfo already knows which
        // list to load.
        param = getArguments().getInt("id", 0);
        System.out.println("param+zhongzhi" + param);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ZhongzhiListAdapter adapter = new ZhongzhiListAdapter();
        setAdapter(adapter);
        // The share area must be registered as a child click id, or the child listener never fires
        // for it.
        mAdapter.addChildClickViewIds(R.id.llShare);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ZhongzhiList bean = mAdapter.getItem(position);
                if (view.getId() == R.id.llShare) {

                    // 初始化一个 QMUI Dialog
                    showShare(getActivity(), "http://www.baidu.com", bean.getTitle(), bean.getGeneralcon());
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The whole item travels as the "content" extra, so ZhongzhiList must stay
                // Serializable or Parcelable for putExtra to accept it.
                startActivity(new Intent(base, XinxiDetailActivity.class).putExtra("content", mAdapter.getItem(position)));
            }
        });
    }

    @Override
    protected void updateInfo(int pageId) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", row);
        map.put("pageNo", pageId);
        if (param == 0) {
            map.put("type", 1);
            map.put("userid", UserManager.INSTANCE.getUser().getId());
            System.out.println("种植请求数据" + param);
            client.getBhNewInfoList(map, mListener);
        } else {
            map.put("type", 1);
            map.put("userid", UserManager.INSTANCE.getUser().getId());
            System.out.println("种植请求数据" + param);
            client.getNewInfoUnread(map, mListener);
        }
    }

    /**
     * Forwards each result, error and finish to the base class, which owns the paging and loading
     * state.
     */
    private CommonCallback<Rsp<List<ZhongzhiList>>> mListener =
            new CommonCallback<Rsp<List<ZhongzhiList>>>() {
                @Override
                public void onSuccess(Rsp<List<ZhongzhiList>> result) {
                    System.out.println("resultZhongzhi");
                    System.out.println(result);
                    ZhongzhiFragment.this.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ZhongzhiFragment.this.onError();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    ZhongzhiFragment.this.onFinished();
                }
            };


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page through the inherited onRefresh each time the fragment
        // resumes.
        onRefresh();
    }

    private void showShare(Context context, String logUrl, String title, String body) {
        new QMUIBottomSheet.BottomGridSheetBuilder(getContext()).addItem(R.mipmap.icon_wechat_friend, "微信好友", 0)
                .addItem(R.mipmap.icon_wechat_circle, "朋友圈", 0)
                .addItem(R.mipmap.icon_copy_url, "复制链接", 0).setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        // Each item's tag is its label text, so the switch matches on the same
                        // strings given to addItem.
                        String tag = itemView.getTag().toString();
                        switch (tag) {
                            case "微信好友":
                                // The friend item passes 2 as the last argument and the moments
                                // item passes 1; everything else is the same.
                                Util.shareWeixin(context, logUrl, title, body, null, 2);
                                break;
                            case "朋友圈":
                                Util.shareWeixin(context, logUrl, title, body, null, 1);
                                break;
                            case "复制链接":
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                clipboard.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), logUrl));
                                toast("链接已复制");
                                break;
                        }
                        // Runs after every choice, including an unmatched tag, so the sheet always
                        // closes on a tap.
                        dialog.dismiss();
                    }
                }).build().show();
    }
}
