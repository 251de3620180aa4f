/*
 * Shows one notice passed in through the intent extra "content", marks it read on the server when
 * its read flag is empty, and lists its messages page by page through the inherited pull-and-load
 * list. onCreate stores the notice first because every request and every header field is read from
 * it. It then fills the header and posts the read record through updateInfo(), and loads the first
 * message page through updateInfo(int). The share and message buttons route through onClick.
 * Sharing opens a bottom sheet, and leaving a message opens a comment dialog that posts the text
 * for this notice.
 */
package com.alrozo.villager.activity.renwu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.NewsInfoMsgAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.NewsInfoMsg;
import com.alrozo.villager.model.ZhongzhiList;
import com.alrozo.villager.util.Util;
import com.alrozo.villager.widget.CollapsibleTextView;
import com.alrozo.villager.widget.CommentDialog;
import com.blankj.utilcode.util.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

// 通知详情
public class XinxiDetailActivity extends PullAndLoadListActivity<NewsInfoMsg> {

    /**
     * The notice being shown; it is the source of the newId sent with every request, so it must be
     * set before either updateInfo runs.
     */
    private ZhongzhiList item;

    @ViewInject(R.id.read)
    private TextView read;
    @ViewInject(R.id.sub)
    CollapsibleTextView sub;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvCreate)
    TextView tvCreate;
    @ViewInject(R.id.tvGaiyao)
    TextView tvGaiyao;
    @ViewInject(R.id.tvContent)
    TextView tvContent;
    @ViewInject(R.id.llShare)
    LinearLayout llShare;
    @ViewInject(R.id.llLiuyan)
    LinearLayout llLiuyan;

    protected int pageStart = 1;
    /**
     * Page number for the first message request; 1 asks for the first page.
     */
    protected int pageId = 1;
    /**
     * Page size sent as pageSize with every message request.
     */
    protected int row = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; keep this order if the superclass looks up or
        // injects views during its own onCreate.
        setContentView(R.layout.activity_xinxi_detail);
        super.onCreate(savedInstanceState);
        item = (ZhongzhiList) getIntent().getSerializableExtra("content");
        initView();
        // Fills the header and posts the read record, then the next call loads message page 1.
        updateInfo();
        updateInfo(pageId);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("通知详情");
        setAdapter(new NewsInfoMsgAdapter());

        llShare.setOnClickListener(this);
        llLiuyan.setOnClickListener(this);
    }

    @Override
    protected void updateInfo(int pageId) {
        Map<String, Object> map = new HashMap<>();
        map.put("newId", item.getId());
        map.put("pageNo", pageId);
        map.put("pageSize", row);
        client.getNewInfoMsg(map, new CommonCallback<Rsp<List<NewsInfoMsg>>>() {
            @Override
            public void onSuccess(Rsp<List<NewsInfoMsg>> result) {
                System.out.println("留言列表");
                System.out.println(result.getData().size());
                XinxiDetailActivity.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                XinxiDetailActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                XinxiDetailActivity.this.onFinished();
            }
        });
    }

    @Override
    protected void updateInfo() {
        setInform();
        Map<String, Object> map = new HashMap<>();
        map.put("newId", item.getId());
        map.put("userId", UserManager.INSTANCE.getUser().getId());
        if (TextUtils.isEmpty(item.getIsRead())) {
            client.addNewInforead(map, new CommonCallback<Rsp>() {
                @Override
                public void onSuccess(Rsp result) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }
            });
        }
    }

    private void setInform() {
        tvTitle.setText(item.getTitle());
        tvCreate.setText(item.getGmtCreated());
        // A null or empty read flag counts as unread, shown in red; any other value shows a gray
        // 已读.
        if (TextUtils.isEmpty(item.getIsRead())) {
            read.setText("未读");
            read.setTextColor(getResources().getColor(R.color.red));
        } else {
            read.setText("已读");
            read.setTextColor(getResources().getColor(R.color.gray_9));
        }
        tvGaiyao.setText(item.getGeneralcon());
        tvContent.setText(item.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llShare:
                showShare(this, "http://www.baidu.com", item.getTitle(), item.getGeneralcon());
                break;
            case R.id.llLiuyan:
                // The dialog's send callback posts the text with this notice and the current user;
                // a flag of 20000 counts as success and anything else toasts the server's message,
                // and the message list is not reloaded here.
                CommentDialog commentDialog = new CommentDialog(null, this, new CommentDialog.SendCallback() {
                    @Override
                    public void send(String content) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("newId", item.getId());
                        map.put("userId", UserManager.INSTANCE.getUser().getId());
                        map.put("msgcontent", content);
                        client.addNewInfoMsg(map, new CommonCallback<Rsp>() {
                            @Override
                            public void onSuccess(Rsp result) {
                                if (result.getFlag() == 20000) {
                                    toast("留言成功");
                                } else {
                                    toast(result.getMessage());
                                }
                            }
                        });
                    }
                });
                commentDialog.show();
                break;
        }
    }

    /**
     * Builds a three-item grid sheet; a tapped item is matched by its tag against the same labels
     * given to addItem, so renaming a label means changing both places.
     */
    private void showShare(Context context, String url, String title, String descrip) {
        new QMUIBottomSheet.BottomGridSheetBuilder(this)
                .addItem(R.mipmap.icon_wechat_friend, "微信好友", 0)
                .addItem(R.mipmap.icon_wechat_circle, "朋友圈", 0)
                .addItem(R.mipmap.icon_copy_url, "复制链接", 0)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        String flag = itemView.getTag().toString();
                        switch (flag) {
                            case "微信好友":
                                // The two WeChat entries differ only in their last argument.
                                Util.shareWeixin(context, url, title, descrip, null, 2);
                                break;
                            case "朋友圈":
                                Util.shareWeixin(context, url, title, descrip, null, 1);
                                break;
                            case "复制链接":
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clip is labelled with the app's package name and holds the
                                // share URL.
                                cmb.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), url));
                                toast("链接已复制");
                                break;
                        }
                        // The sheet closes after any tap, including one on an unmatched tag.
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
