/*
 * Binds a questionnaire row in which the time, start and end times, points range and title are
 * fixed text for every item. Only the completion label comes from the item: an empty read id shows
 * 未完成 in red, and any other value shows 已完成 in gray. The stored name is logged, and the
 * constructor's userName is only kept.
 */
package com.alrozo.villager.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.model.InformList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class QuestionListAdapter extends BaseQuickAdapter<InformList, BaseViewHolder> implements LoadMoreModule {

    private BaseActivity baseActivity;
    private String userName;

    public QuestionListAdapter() {
        super(R.layout.item_qestion_list);
    }

    public QuestionListAdapter(String userName) {
        super(R.layout.item_qestion_list);
        this.userName = userName;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, InformList informList) {
        baseViewHolder.setText(R.id.time,"03-15 16:35");
        baseViewHolder.setText(R.id.tvStarttime,"开始时间：08-15 16:35");
        baseViewHolder.setText(R.id.tvEndtime,"结束时间：08-15 16:35");
        baseViewHolder.setText(R.id.tvFenzhi,"3-15积分");
        baseViewHolder.setText(R.id.tvQuestionName,"有关改厕情况的问卷调查");

        if (TextUtils.isEmpty(informList.getInformreadid())) {
            baseViewHolder.setText(R.id.read,"未完成");
            baseViewHolder.setTextColor(R.id.read, getContext().getResources().getColor(R.color.red));
        } else {
            baseViewHolder.setText(R.id.read,"已完成");
            baseViewHolder.setTextColor(R.id.read, getContext().getResources().getColor(R.color.gray_9));
        }

        Log.e("log_getName", informList.getName()+"");
    }

}
