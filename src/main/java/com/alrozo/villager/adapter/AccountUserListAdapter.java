/*
 * Binds one account record per row: its creation time, type, a signed amount and the balance after
 * it, in 米分, with load-more support.
 */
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
    protected void convert(@NotNull BaseViewHolder baseViewHolder, BhAcountUserDetail detail) {
        baseViewHolder.setText(R.id.item_jilu_riqi,detail.getGmtCreated());
        baseViewHolder.setText(R.id.item_jilu_text,detail.getType());
        // A method of 0 gets "+", and any other value gets "-"; for example method 0 with jine 5
        // shows "+5米分".
        baseViewHolder.setText(R.id.item_jilu_jifen,(detail.getMethod()==0?"+":"-")+detail.getJine()+"米分");
        baseViewHolder.setText(R.id.item_jilu_yue,"余额："+detail.getYue()+"米分");
    }
}
