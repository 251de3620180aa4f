/*
 * Binds each common question's title and content into the row's two text views, with load-more
 * support.
 */
package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.model.Changjianwenti;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ChangjianwentiAdapter extends BaseQuickAdapter<Changjianwenti, BaseViewHolder> implements LoadMoreModule {
    public ChangjianwentiAdapter() {
        super(R.layout.item_mine_changjianwenti);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Changjianwenti wenti) {
        baseViewHolder.setText(R.id.name, wenti.getTitle());
        baseViewHolder.setText(R.id.content, wenti.getContent());
    }
}
