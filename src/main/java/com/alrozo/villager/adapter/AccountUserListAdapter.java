package com.alrozo.villager.adapter;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.model.BhAcountUserDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class AccountUserListAdapter extends BaseQuickAdapter<BhAcountUserDetail, BaseViewHolder> implements LoadMoreModule {
    public AccountUserListAdapter() {
        super(R.layout.item_renwu_user_list);
    }

    private BaseActivity baseActivity;

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, BhAcountUserDetail planItem) {
        baseViewHolder.setText(R.id.item_jilu_riqi,planItem.getGmtCreated());
        baseViewHolder.setText(R.id.item_jilu_text,planItem.getType());
        baseViewHolder.setText(R.id.item_jilu_jifen,(planItem.getMethod()==0?"+":"-")+planItem.getJine()+"米分");
        baseViewHolder.setText(R.id.item_jilu_yue,"余额："+planItem.getYue()+"米分");
    }
}
