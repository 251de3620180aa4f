/*
 * Binds each feedback entry to a list row: its text, its time and, when it has one, the first of
 * its pictures. Implementing LoadMoreModule lets the list page in more entries.
 */
package com.alrozo.villager.adapter;

import android.text.TextUtils;

import com.alrozo.villager.R;
import com.alrozo.villager.model.WentifankuiList;
import com.alrozo.villager.util.ImgUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class WentifankuiAdapter extends BaseQuickAdapter<WentifankuiList, BaseViewHolder> implements LoadMoreModule {
    public WentifankuiAdapter() {
        super(R.layout.item_wentifankui);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, WentifankuiList item) {
        baseViewHolder.setText(R.id.content, item.getContent());
        baseViewHolder.setText(R.id.time, item.getFeedtime());
        if (TextUtils.isEmpty(item.getQuestionimg())) {
            baseViewHolder.setGone(R.id.ivPic, true);
        } else {
            baseViewHolder.setGone(R.id.ivPic, false);
            // The picture field holds several addresses joined by ';', so only the first is shown.
            // For example, "a.jpg;b.jpg" shows a.jpg.
            ImgUtil.imgSize(baseViewHolder.getView(R.id.ivPic), item.getQuestionimg().split(";")[0]);
        }
    }
}
