/*
 * Grid adapter for Unit names that colours one selected item blue and the rest black_3. The
 * selection is a single position, where -1 means none. setSelectPosition redraws the whole list so
 * the old and new items both update. setNewInstance resets the selection to -1 before loading new
 * data, so an index left over from the old list does not highlight an item in the new one.
 */
package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.model.Unit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class UnitGridAdapter extends BaseQuickAdapter<Unit, BaseViewHolder> {
    private int selectPosition = -1;

    public UnitGridAdapter() {
        super(R.layout.item_unit_grid);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void setNewInstance(List<Unit> list) {
        selectPosition = -1;
        super.setNewInstance(list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Unit unit) {
        boolean selected = getItemPosition(unit) == selectPosition;
        baseViewHolder.setText(R.id.name, unit.getName());
        baseViewHolder.setTextColor(R.id.name, getContext().getResources().getColor(selected ? R.color.blue : R.color.black_3));
    }
}
