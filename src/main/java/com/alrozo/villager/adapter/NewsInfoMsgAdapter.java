/*
 * Binds one notice message per row: a fixed default avatar, the message content in both the name
 * and message views, and the creation time.
 */
package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.model.NewsInfoMsg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class NewsInfoMsgAdapter extends BaseQuickAdapter<NewsInfoMsg, BaseViewHolder> implements LoadMoreModule {
    public NewsInfoMsgAdapter() {
        super(R.layout.item_newsinfo_msg);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, NewsInfoMsg newsInfoMsg) {
        baseViewHolder.setImageResource(R.id.touxiang,R.drawable.default_touxiang);
        // The "" + concatenation renders a null content or time as the text "null", while the
        // message view at the end receives the raw value.
        baseViewHolder.setText(R.id.nicheng,""+newsInfoMsg.getMsgcontent());
        baseViewHolder.setText(R.id.time,""+newsInfoMsg.getGmtCreatetime());
        baseViewHolder.setText(R.id.liuyan,newsInfoMsg.getMsgcontent());
    }
}
