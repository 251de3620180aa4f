/*
 * Binds one comment per row: a round avatar from the comment's image field, the poster's nickname,
 * the time and the text, plus an optional reply line.
 */
package com.alrozo.villager.adapter;

import android.text.TextUtils;

import com.alrozo.villager.R;
import com.alrozo.villager.model.Comment;
import com.alrozo.villager.util.ImgUtil;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class InformCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> implements LoadMoreModule {
    public InformCommentAdapter() {
        super(R.layout.item_inform_comment);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Comment comment) {
        ImgUtil.imgCir(baseViewHolder.getView(R.id.touxiang), comment.getLeavemsgtitle());
        baseViewHolder.setText(R.id.nicheng, comment.getLeavemsgname());
        baseViewHolder.setText(R.id.time, comment.getLeavemsgtime());
        baseViewHolder.setText(R.id.liuyan, comment.getLeavemsgcontent());

        // With no reply name, the reply line is hidden. Otherwise it reads "<reply name>回复<poster
        // name>:<reply text>", with both names coloured blue.
        if (TextUtils.isEmpty(comment.getReplyname())){
            baseViewHolder.setGone(R.id.huifu,true);
        }else {
            baseViewHolder.setGone(R.id.huifu,false);
            baseViewHolder.setText(R.id.huifu, new SpanUtils().append(comment.getReplyname()).setForegroundColor(getContext().getResources().getColor(R.color.blue))
                    .append("回复").append(comment.getLeavemsgname()).setForegroundColor(getContext().getResources().getColor(R.color.blue))
                    .append(":").append(comment.getReplycontent()).create());
        }
    }
}
