/*
 * Shows one task looked up by id, then records that the current user finished it. onCreate reads
 * the position extra as the task id, along with the type extra. updateInfo fetches the user's task
 * list, takes the entry whose id matches, fills in the title and reward and shows the finish
 * button. Tapping finish sends a record with the start and end times, the elapsed duration and
 * type parsed as an int. On success it returns RESULT_OK to the caller.
 */
package com.alrozo.villager.activity.renwu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.RenwuBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 自定义任务：完成后记录任务并得到米分
 */
public class CostomAdActivity extends BaseActivity {
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.tvFinish)
    TextView tvFinish;

    /**
     * Captured when the activity object is created; it is sent as the start time and is the base
     * for the elapsed duration.
     */
    private final Date startTime = new Date();
    private String taskId;
    private String type;
    private RenwuBean renwuBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_costom_ad);
        super.onCreate(savedInstanceState);
        taskId = getIntent().getStringExtra("position");
        type = getIntent().getStringExtra("type");
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        setTitle("任务");
        tvFinish.setOnClickListener(this);
    }

    @Override
    protected void updateInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("userid", UserManager.INSTANCE.getUser().getId());
        client.getBhAdTaskList(param, new CommonCallback<Rsp<List<RenwuBean>>>() {
            @Override
            public void onSuccess(Rsp<List<RenwuBean>> result) {
                if (result.getFlag() != 20000) {
                    toast(result.getMessage());
                    return;
                }
                if (result.getData() != null) {
                    for (RenwuBean bean : result.getData()) {
                        // Ids are compared as strings because the extra arrives as a String; the
                        // first match wins and ends the loop.
                        if (String.valueOf(bean.getId()).equals(taskId)) {
                            renwuBean = bean;
                            tvTitle.setText(bean.getTitle());
                            tvMoney.setText("奖励：" + bean.getMoney() + "米分");
                            // renwuBean is set before the finish button is made visible, because
                            // addrenwu reads it.
                            tvFinish.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
                // Reached when the list is null or no entry has a matching id.
                toast("任务不存在");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvFinish) {
            addrenwu();
        }
    }

    private void addrenwu() {
        Date endTime = new Date();
        long d = endTime.getTime() - startTime.getTime();
        // Minutes wrap at 60 and whole hours are not shown: 3,725,000 ms gives 62 % 60 = 2 minutes
        // and 3725 % 60 = 5 seconds, so the text is 2分5秒.
        String duration = (d / (60 * 1000) % 60) + "分" + (d / 1000 % 60) + "秒";
        // Kept in a local so the success toast shows the same amount that was sent.
        String money = renwuBean.getMoney();

        Map<String, Object> param = new HashMap<>();
        param.put("title", renwuBean.getTitle());
        param.put("taskId", renwuBean.getId());
        param.put("userId", UserManager.INSTANCE.getUser().getId());
        param.put("jine", money);
        param.put("starttime", startTime);
        param.put("endtime", endTime);
        param.put("duration", duration);
        // type must be a numeric string here; Integer.parseInt throws on a missing or non-numeric
        // extra.
        param.put("state", Integer.parseInt(type));

        client.addrenwujilu(param, new CommonCallback<Rsp>(true) {
            @Override
            public void onSuccess(Rsp rsp) {
                if (rsp.getFlag() == 20000) {
                    toast("恭喜你,得到" + money + "米分");
                    // RESULT_OK tells the caller that the task record was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(rsp.getMessage());
                }
            }
        });
    }
}
