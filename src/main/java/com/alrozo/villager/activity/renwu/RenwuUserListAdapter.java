/*
 * Binds each task record to item_renwu_user_list: the creation time, the title, the jine amount
 * with a leading "+" and a trailing 米分, and the duration text. Implementing LoadMoreModule lets
 * BaseQuickAdapter attach its load-more support to this list.
 */
package com.alrozo.villager.activity.renwu;

import com.alrozo.villager.R;
import com.alrozo.villager.model.RenwuUserList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class RenwuUserListAdapter extends BaseQuickAdapter<RenwuUserList, BaseViewHolder> implements LoadMoreModule {
    public RenwuUserListAdapter() {
        super(R.layout.item_renwu_user_list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, RenwuUserList item) {
        baseViewHolder.setText(R.id.item_jilu_riqi, item.getGmtCreated());
        baseViewHolder.setText(R.id.item_jilu_text, item.getTitle());
        baseViewHolder.setText(R.id.item_jilu_jifen, "+" + item.getJine() + "米分");
        baseViewHolder.setText(R.id.item_jilu_yue, item.getDuration());
    }
}
