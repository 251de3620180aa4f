/*
 * Tests the task list on MainActivity's third tab: an ad task and a custom task each add their
 * reward to the balance. tasksTab() must run first, because it fills the controller, tasks and
 * balance fields that tap() and the assertions read. The starting balance is 12 米分, so the ad's 5
 * gives 17 and the custom task's 3 gives 15. Each reward is checked both on screen and in the
 * server record.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.XieyiActivity;
import com.alrozo.villager.activity.renwu.CostomAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class TaskTest extends AppTestBase {

    /**
     * Kept so the test can pause and resume MainActivity, the way it happens when the user leaves
     * for another screen and comes back.
     */
    private ActivityController<MainActivity> controller;
    private ListView tasks;
    private TextView balance;

    @Test
    public void adTaskIsRewardedOnce() throws Exception {
        String token = signIn().getToken();
        MainActivity main = tasksTab();
        assertEquals("次数：0次", ((TextView) main.findViewById(R.id.tvRenwuCount)).getText().toString());
        tap(0);
        // Row 0 is the ad task; its reward line on the server must be a single record with jine
        // "5".
        assertEquals("播放完成", toast());   // the ad loaded with the tab plays at the first tap
        waitFor("the reward", () -> "恭喜你,得到5米分".equals(toast()));
        controller.pause().resume();   // back from the full-screen ad
        waitFor("the new balance", () -> "余额：17米分".equals(balance.getText().toString()));
        waitFor("the new count", () -> "次数：1次".equals(((TextView) main.findViewById(R.id.tvRenwuCount)).getText().toString()));
        List<?> lines = (List<?>) api("user/BhAdTask/getAcountUserList?userid=1", token);
        assertEquals(1, lines.size());
        assertEquals("5", ((JSONObject) lines.get(0)).getString("jine"));
        // Rebuilding row 0 from the adapter shows that it now reads as done.
        assertTrue(texts(tasks.getAdapter().getView(0, null, tasks)).contains("已完成"));
    }

    @Test
    public void customTaskIsRewardedAndRulesOpen() throws Exception {
        String token = signIn().getToken();
        MainActivity main = tasksTab();
        // Row 1 is the custom task; it launches CostomAdActivity instead of playing an ad in
        // place.
        tap(1);
        Intent intent = next(main);
        controller.pause();
        CostomAdActivity ad = start(CostomAdActivity.class, intent);
        waitFor("the task", () -> ad.findViewById(R.id.tvFinish).getVisibility() == View.VISIBLE);
        ad.findViewById(R.id.tvFinish).performClick();
        // The ad page finishes itself once the task is recorded.
        waitFor("the recorded task", ad::isFinishing);
        assertEquals("恭喜你,得到3米分", toast());
        // The ad page's result is handed back by hand, then MainActivity resumes and must show 12
        // + 3 = 15, which must match the server's money.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        controller.resume();
        waitFor("the new balance", () -> "余额：15米分".equals(balance.getText().toString()));
        assertEquals("15", ((JSONObject) api("user/villager/findUserBycode?userid=1", token)).getString("money"));

        // The balance's rules link opens XieyiActivity with its own title.
        main.findViewById(R.id.tvMIfen).performClick();
        XieyiActivity rules = start(XieyiActivity.class, next(main));
        assertEquals("数村通米分规则", ((TextView) rules.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** MainActivity on its third tab once the tasks and the balance have arrived. */
    private MainActivity tasksTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tasks = main.findViewById(R.id.lvRenwulist);
        balance = main.findViewById(R.id.tvYue);
        // tap() builds rows through the adapter, so this waits for both an adapter and the two
        // tasks, not only a row count.
        waitFor("the tasks", () -> tasks.getAdapter() != null && tasks.getCount() == 2);
        waitFor("the balance", () -> "余额：12米分".equals(balance.getText().toString()));
        return main;
    }

    private void tap(int position) {
        // The row view comes from the adapter, and the position is passed as both the position and
        // the id.
        tasks.performItemClick(tasks.getAdapter().getView(position, null, tasks), position, position);
    }
}
