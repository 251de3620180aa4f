/*
 * Shows one notice passed in the launching intent under "content", with a paged list of its
 * comments, and lets the user post a comment, share a link, play attached audio or open the
 * publisher's notice list. onCreate reads the notice, then initView installs the comment adapter
 * and click handlers. Next the no-argument updateInfo renders the header and, when the notice has
 * no read id, reports it as read to the server. The paged updateInfo(int) fetches one page of
 * comments and hands success, error and finish back to the base list class; onResume starts that
 * loading through onRefresh. The notice held in item is the state every renderer and click handler
 * reads.
 */
package com.alrozo.villager.activity.inform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.PullAndLoadListActivity;
import com.alrozo.villager.adapter.InformCommentAdapter;
import com.alrozo.villager.adapter.InformPicAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.Comment;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.util.ImgUtil;
import com.alrozo.villager.util.Util;
import com.alrozo.villager.widget.CollapsibleTextView;
import com.alrozo.villager.widget.CommentDialog;
import com.alrozo.villager.widget.DialogPlayAudio;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InformDetailActivity extends PullAndLoadListActivity<Comment> {

    @ViewInject(R.id.touxiang)
    ImageView touxiang;
    @ViewInject(R.id.nicheng)
    TextView nicheng;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.sign)
    TextView sign;
    @ViewInject(R.id.sub)
    CollapsibleTextView sub;
    @ViewInject(R.id.rvPic)
    RecyclerView rvPic;
    @ViewInject(R.id.ivOnePic)
    ImageView ivOnePic;
    @ViewInject(R.id.llPic)
    LinearLayout llPic;
    @ViewInject(R.id.shichang)
    TextView shichang;
    @ViewInject(R.id.llYinpin)
    LinearLayout llYinpin;
    @ViewInject(R.id.read)
    TextView read;
    @ViewInject(R.id.tvComment)
    TextView tvComment;

    @ViewInject(R.id.llComment)
    LinearLayout llComment;
    @ViewInject(R.id.llShare)
    LinearLayout llShare;
    @ViewInject(R.id.llLiuyan)
    LinearLayout llLiuyan;

    /**
     * Notice being displayed, cast from the intent's Serializable extra in onCreate; the shown
     * code never reassigns it after that.
     */
    private InformList item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate runs, so it already exists when the base
        // class's onCreate executes.
        setContentView(R.layout.activity_inform_inform_detail);
        super.onCreate(savedInstanceState);
        // Must be read before updateInfo, which calls methods on item without a null check.
        item = (InformList) getIntent().getSerializableExtra("content");
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("通知详情");

        // Rows in this adapter are comments loaded by updateInfo(int), not the notice itself.
        setAdapter(new InformCommentAdapter());

        // All five views route to onClick below, which switches on the view id; llComment and
        // llLiuyan share one branch.
        llComment.setOnClickListener(this);
        llShare.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        llYinpin.setOnClickListener(this);
        llLiuyan.setOnClickListener(this);
    }

    @Override
    protected void updateInfo(int page) {
        // Requests page number page with page size row, both from the base class, for this
        // notice's id; each callback forwards to the activity's method of the same name.
        client.getInformleavemsgByPgidList(item.getId(), page, row, new CommonCallback<Rsp<List<Comment>>>() {
            @Override
            public void onSuccess(Rsp<List<Comment>> result) {
                InformDetailActivity.this.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The callback's own onError runs first, then the activity's handler.
                super.onError(ex, isOnCallback);
                InformDetailActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                InformDetailActivity.this.onFinished();
            }
        });
    }

    @Override
    protected void updateInfo() {
        setInform();
        // An empty read id marks the notice as unread by the current user, so opening it sends a
        // read record for that user. Both callbacks are empty, so the result is ignored and the
        // read label set by setInform stays as it was.
        if (TextUtils.isEmpty(item.getInformreadid())) {
            client.addInformread(item.getId(), UserManager.INSTANCE.getUser().getId(), new CommonCallback<Rsp>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onSuccess(Rsp result) {

                }
            });
        }
    }

    /**
     * Fills the header, then picks a layout from pgsrc, a semicolon-separated list: empty shows
     * only the text (or hides it too), one entry ending in mp3 or aac shows the audio row, one
     * other entry shows a single large image, and two or more entries show a grid.
     */
    private void setInform() {
        // The avatar is loaded from the notice's title field.
        ImgUtil.imgCir(touxiang, item.getTitle());
        nicheng.setText(item.getName());
        time.setText(item.getUptime());
        if (TextUtils.isEmpty(item.getInformreadid())) {
            read.setText("未读");
            read.setTextColor(getResources().getColor(R.color.red));
        } else {
            read.setText("已读");
            read.setTextColor(getResources().getColor(R.color.gray_9));
        }
        sign.setText(item.getPgsign());
        // Counts above 99 are capped: 150 shows "99+", while 99 shows "99".
        tvComment.setText(item.getLeavemsgcount() > 99 ? "99+" : String.valueOf(item.getLeavemsgcount()));
        if (TextUtils.isEmpty(item.getPgsrc())) {
            llPic.setVisibility(View.GONE);
            llYinpin.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getPgtext())) {
                sub.setVisibility(View.GONE);
            } else {
                sub.setVisibility(View.VISIBLE);
                sub.setText(item.getPgtext());
            }
        } else {
            // String.split drops trailing empty strings, so "a.jpg;b.jpg;" gives two entries, but
            // "a.jpg;;b.jpg" keeps an empty middle entry and counts as three.
            final List<String> picUrl = Arrays.asList(item.getPgsrc().split(";"));
            if (picUrl.size() == 1) {
                // The check is case-sensitive and on the suffix only, so "clip.MP3" takes the
                // single-image branch.
                if (picUrl.get(0).endsWith("mp3") || picUrl.get(0).endsWith("aac")) {
                    sub.setVisibility(View.GONE);
                    llPic.setVisibility(View.GONE);
                    llYinpin.setVisibility(View.VISIBLE);
                    // The description is parsed as a number of seconds; null or non-numeric text
                    // makes parseLong throw and the label falls back to 0''.
                    try {
                        shichang.setText(Util.formatSecondDuring(Long.parseLong(item.getDescription())));
                    } catch (Exception e) {
                        shichang.setText("0''");
                    }
                } else {
                    sub.setVisibility(View.GONE);
                    llPic.setVisibility(View.VISIBLE);
                    llYinpin.setVisibility(View.GONE);
                    ivOnePic.setVisibility(View.VISIBLE);
                    rvPic.setVisibility(View.GONE);
                    ImgUtil.loadInformOneImage(this, ivOnePic, picUrl.get(0));
                    // picUrl is final so this listener can capture it; the preview opens at index
                    // 0 with the download button hidden and drag-to-close allowed both ways.
                    ivOnePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreview.getInstance()
                                    .setContext(InformDetailActivity.this)
                                    .setIndex(0)
                                    .setShowDownButton(false)
                                    .setEnableDragClose(true)
                                    .setEnableUpDragClose(true)
                                    .setImageList(picUrl).start();
                        }
                    });
                }
            } else {
                sub.setVisibility(View.GONE);
                llPic.setVisibility(View.VISIBLE);
                llYinpin.setVisibility(View.GONE);
                ivOnePic.setVisibility(View.GONE);
                rvPic.setVisibility(View.VISIBLE);
                InformPicAdapter adapter = new InformPicAdapter();
                // Four pictures get 2 columns to form a 2x2 block; any other count of two or more
                // gets 3 columns, so 5 pictures lay out as 3 then 2.
                if (picUrl.size() == 4) {
                    rvPic.setLayoutManager(new GridLayoutManager(InformDetailActivity.this, 2));
                } else {
                    rvPic.setLayoutManager(new GridLayoutManager(InformDetailActivity.this, 3));
                }
                rvPic.setAdapter(adapter);
                adapter.setNewInstance(picUrl);
                // The tapped position becomes the preview's start index over the same list, so
                // tapping the third picture opens the preview at index 2.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        ImagePreview.getInstance()
                                .setContext(InformDetailActivity.this)
                                .setIndex(position)
                                .setShowDownButton(false)
                                .setEnableDragClose(true)
                                .setEnableUpDragClose(true)
                                .setImageList(picUrl).start();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llComment:
            case R.id.llLiuyan:
                // Both comment entries open the same dialog; the sent text is posted for the
                // current user, and only a flag of 20000 counts as success, which shows a toast
                // and reloads comments through onRefresh, while any other flag shows the server's
                // message.
                new CommentDialog(null, this, new CommentDialog.SendCallback() {
                    @Override
                    public void send(String content) {
                        client.addInformleavemsg(item.getId(),
                                UserManager.INSTANCE.getUser().getId(),
                                content,
                                new CommonCallback<Rsp>() {
                                    @Override
                                    public void onSuccess(Rsp result) {
                                        if (result.getFlag() == 20000) {
                                            toast("留言成功");
                                            onRefresh();
                                        } else {
                                            toast(result.getMessage());
                                        }
                                    }
                                });
                    }
                }).show();
                break;
            case R.id.llShare:
                // Shares a fixed link, using the publisher name as title and the notice text as
                // description.
                showShare(InformDetailActivity.this, "http://www.baidu.com", item.getName(), item.getPgtext());
                break;
            case R.id.llYinpin:
                // The whole pgsrc string is handed to the player; the audio row is visible only
                // when pgsrc held a single entry, so that string is the one audio path.
                if (item != null && !TextUtils.isEmpty(item.getPgsrc())) {
                    new DialogPlayAudio(this, item.getPgsrc()).show();
                }
                break;
            case R.id.touxiang:
                // Opens InformListActivity with the publisher's user id and name under "id" and
                // "name", the keys that activity reads in its onCreate.
                if (item != null && !TextUtils.isEmpty(item.getUpuserid())) {
                    startActivity(new Intent(this, InformListActivity.class)
                            .putExtra("id", item.getUpuserid())
                            .putExtra("name", item.getName()));
                }
                break;
        }
    }

    /**
     * Builds a three-item bottom grid sheet; the listener switches on each item's tag as text, and
     * those case strings are the same labels passed to addItem, so a label changed in one place
     * must change in the other.
     */
    private void showShare(Context context, String url, String title, String descrip) {
        new QMUIBottomSheet.BottomGridSheetBuilder(InformDetailActivity.this)
                .addItem(R.mipmap.icon_wechat_friend, "微信好友", 0)
                .addItem(R.mipmap.icon_wechat_circle, "朋友圈", 0)
                .addItem(R.mipmap.icon_copy_url, "复制链接", 0)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        switch (itemView.getTag().toString()) {
                            case "微信好友":
                                // The two share items differ only in this last argument, 2 here
                                // and 1 for the next item.
                                Util.shareWeixin(context, url, title, descrip, null, 2);
                                break;
                            case "朋友圈":
                                Util.shareWeixin(context, url, title, descrip, null, 1);
                                break;
                            case "复制链接":
                                // The link goes to the system clipboard as plain text, labelled
                                // with the app's package name.
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), url));
                                toast("链接已复制");
                                break;
                        }

                        // Each item dismisses the sheet after its action; a tag matching no case
                        // only dismisses it.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start right after onCreate,
        // and that is where comments first load, since onCreate never calls onRefresh.
        onRefresh();
    }
}
