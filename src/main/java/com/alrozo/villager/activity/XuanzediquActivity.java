/*
 * A region picker that walks down the area hierarchy one level per tap, each level loaded from the
 * server by the parent's unit code. The length of the current code decides which level the tapped
 * unit fills. After the fourth choice it returns all four chosen units as the result and finishes.
 */
package com.alrozo.villager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrozo.villager.R;
import com.alrozo.villager.adapter.UnitListAdapter;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.model.Unit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class XuanzediquActivity extends PullListActivity<Unit> {

    /**
     * The four levels chosen so far, filled in order as the user drills down.
     */
    private Unit unitSheng,unitShi,unitQu,unitZhen;
    /**
     * Starts at "0", which loads the top level.
     */
    private String unitCode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_pull_recycler_title);
        super.onCreate(savedInstanceState);
        initView();
        onRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择地区");
        setAdapter(new UnitListAdapter());

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Unit unit = mAdapter.getItem(i);
                // The level follows from the parent code's length: "0" (1) stores a province, a
                // 2-character code a city, 4 a district and 6 a town; any other length stores
                // nothing but still drills down.
                switch (unitCode.length()){
                    case 1://选择省
                        unitSheng=unit;
                        break;
                    case 2:
                        unitShi=unit;
                        break;
                    case 4:
                        unitQu=unit;
                        break;
                    case 6:
                        unitZhen=unit;
                        // The launching intent is reused as the result, carrying all four chosen
                        // units back to the caller under fixed keys.
                        Intent intent = getIntent();
                        intent.putExtra("sheng", unitSheng);
                        intent.putExtra("shi", unitShi);
                        intent.putExtra("qu", unitQu);
                        intent.putExtra("zhen", unitZhen);

                        XuanzediquActivity.this.setResult(RESULT_OK, intent);
                        XuanzediquActivity.this.finish();
                        break;
                }

                // Runs for every case, so the tapped unit's code becomes the parent for the next
                // list fetched by onRefresh.
                unitCode = unit.getUnitcode();
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Requests the child units of the current code; each callback forwards to the activity's
        // own matching handler.
        client.findUnitInformListByUnitcode(unitCode, new CommonCallback<Rsp<List<Unit>>>() {
            @Override
            public void onSuccess(Rsp<List<Unit>> rsp) {
                XuanzediquActivity.this.onSuccess(rsp);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                XuanzediquActivity.this.onError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                XuanzediquActivity.this.onFinished();
            }
        });
    }
}
