/*
 * Binds each Unit's name into item_unit_list; implementing LoadMoreModule lets BaseQuickAdapter
 * attach its load-more support so the list can page.
 */
package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.model.Unit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class UnitListAdapter extends BaseQuickAdapter<Unit, BaseViewHolder> implements LoadMoreModule {
    public UnitListAdapter() {
        super(R.layout.item_unit_list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Unit unit) {
        baseViewHolder.setText(R.id.name, unit.getName());
    }
}
