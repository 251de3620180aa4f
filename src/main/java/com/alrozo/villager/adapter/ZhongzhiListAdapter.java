/*
 * Binds each ZhongzhiList item's title, generalcon text and creation time into item_zhongzhi_list,
 * plus a read marker.
 */
package com.alrozo.villager.adapter;

import android.text.TextUtils;

import com.alrozo.villager.R;
import com.alrozo.villager.model.ZhongzhiList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ZhongzhiListAdapter extends BaseQuickAdapter<ZhongzhiList, BaseViewHolder> implements LoadMoreModule {
    public ZhongzhiListAdapter() {
        super(R.layout.item_zhongzhi_list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ZhongzhiList item) {
        baseViewHolder.setText(R.id.title, item.getTitle());
        baseViewHolder.setText(R.id.generalcon, item.getGeneralcon());
        baseViewHolder.setText(R.id.time, item.getGmtCreated());
        // An isRead that is null or empty shows 未读 in red; any other value, whatever its content,
        // shows 已读 in gray_9.
        if (TextUtils.isEmpty(item.getIsRead())) {
            baseViewHolder.setText(R.id.read, "未读");
            baseViewHolder.setTextColor(R.id.read, getContext().getResources().getColor(R.color.red));
        } else {
            baseViewHolder.setText(R.id.read, "已读");
            baseViewHolder.setTextColor(R.id.read, getContext().getResources().getColor(R.color.gray_9));
        }
    }
}
