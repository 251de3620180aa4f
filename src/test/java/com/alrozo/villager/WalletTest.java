/*
 * Adds one ad task record on the server, then checks that it appears on the wallet screen and on
 * the two record pages reached from the mine tab. The wallet shows 12 米分 and holds an account
 * fragment and a task fragment. The account line shows +5 with a balance of 17, and the task line
 * shows the duration 15 passed in the call. listed() lays a list out before reading it, because
 * RecyclerView binds rows only during layout.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.mine.AccountUserListActivity;
import com.alrozo.villager.activity.mine.WalletActivity;
import com.alrozo.villager.activity.renwu.RenWuUserListActivity;
import com.alrozo.villager.fragment.AccountFragment;
import com.alrozo.villager.fragment.RenwulistFragment;
import com.alrozo.villager.model.User;

import org.junit.Test;

import java.util.List;

public class WalletTest extends AppTestBase {
    /** a list line: what, amount, time, balance (account) or duration (task) */
    private static final String ACCOUNT_LINE = ".*任务奖励\\|\\+5米分\\|[-: \\d]+\\|余额：17米分\\|.*",
            TASK_LINE = ".*观看广告视频\\|\\+5米分\\|[-: \\d]+\\|15\\|.*";

    @Test
    public void walletAndRecords() throws Exception {
        User user = signIn();
        // The title is URL-encoded as UTF-8 so the Chinese text survives the query string; jine=5
        // and duration=15 are the +5米分 and the 15 that the line patterns expect.
        api("user/BhAdTask/addTaskUser?userId=1&taskId=1&state=1&jine=5&duration=15&title=" + java.net.URLEncoder.encode("观看广告视频", "UTF-8"), user.getToken());

        WalletActivity wallet = start(WalletActivity.class);
        assertEquals("12米分", ((TextView) wallet.findViewById(R.id.tvMoney)).getText().toString());
        List<Fragment> tabs = wallet.getSupportFragmentManager().getFragments();
        assertEquals(AccountFragment.class, tabs.get(0).getClass());
        assertEquals(RenwulistFragment.class, tabs.get(1).getClass());
        waitFor("account details", () -> listed(tabs.get(0).getView()).matches(ACCOUNT_LINE));
        waitFor("task details", () -> listed(tabs.get(1).getView()).matches(TASK_LINE));

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_4).performClick();
        // The mine tab's fragment, tagged "4", is added only after the click is processed, so the
        // code waits for it before reading its view.
        waitFor("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("4").getView();
        mine.findViewById(R.id.tvAccountList).performClick();
        AccountUserListActivity accounts = start(AccountUserListActivity.class, next(main));
        waitFor("account records", () -> listed(accounts.getWindow().getDecorView()).matches(ACCOUNT_LINE));
        mine.findViewById(R.id.tvRenwu).performClick();
        RenWuUserListActivity tasks = start(RenWuUserListActivity.class, next(main));
        waitFor("task records", () -> listed(tasks.getWindow().getDecorView()).matches(TASK_LINE));
    }

    /** The texts of the list under that view, laid out. */
    private static String listed(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Exact 1080 by 1920 specs give the list a fixed size, so the rows that fit are created
        // and bound and their texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }
}
