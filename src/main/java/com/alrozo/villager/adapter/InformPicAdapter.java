/*
 * Loads each picture URL into the row's image view through ImgUtil.imgRecCirNoOverride, passing 5
 * as the last argument; the post list uses it for its picture grid.
 */
package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.util.ImgUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 资讯图片
 */
public class InformPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public InformPicAdapter() {
        super(R.layout.item_inform_pic);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, String str) {
        ImgUtil.imgRecCirNoOverride(baseViewHolder.getView(R.id.ivPic), str, 5);
    }
}
