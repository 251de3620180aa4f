/*
 * Binds each search result's content into the row's single text view; unlike the other list
 * adapters here, it has no load-more support.
 */
package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.model.InformSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class InformSearchAdapter extends BaseQuickAdapter<InformSearch, BaseViewHolder> {
    public InformSearchAdapter() {
        super(R.layout.item_inform_search);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, InformSearch informSearch) {
        baseViewHolder.setText(R.id.content,informSearch.getContent());
    }
}
