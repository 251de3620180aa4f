/*
 * Tests the paging behaviour shared by activity and fragment lists, using the comment list of
 * InformDetailActivity, the notice list in MainActivity and the list in WalletActivity. It checks
 * the error view with its retry, 20-row pages, a failed next page and its retry, the end of a
 * list, pull to refresh, and the empty view. Failures are forced by `token`, which swaps the
 * signed-in user's token for "expired" so the backend refuses requests, then puts the real one
 * back. `list` reaches the adapter under recyclerView, and `emptyView` reads the empty layout's
 * text or gives "" when there is none.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.inform.InformDetailActivity;
import com.alrozo.villager.activity.mine.WalletActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.fragment.PullAndLoadListFragment;
import com.alrozo.villager.model.Comment;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.model.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The list bases: first page, empty and error views with retry, next pages until the end, a failed next page. */
public class PullAndLoadListTest extends AppTestBase {

    private static BaseQuickAdapter<?, ?> list(View root) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static String emptyView(BaseQuickAdapter<?, ?> adapter) {
        return adapter.hasEmptyView() ? texts(adapter.getEmptyLayout()) : "";
    }

    private static void token(User user, String token) {
        // The user is set again so the next request made through UserManager carries the new
        // token.
        user.setToken(token);
        UserManager.INSTANCE.setUser(user);
    }

    @Test
    public void activityListPagesAndRecovers() throws Exception {
        User user = signIn();
        String token = user.getToken();
        // With the seeded comment, notice 1 has 26 comments: pages of 20 give 20, then 6, and then
        // nothing more.
        for (int i = 1; i <= 25; i++) api("content/addInformleavemsg?pgid=1&leavemsgid=1&leavemsgcontent=c" + i, token);
        InformList notice = noticeOne(user);

        // The token is made invalid before the screen opens, so the very first page fails and the
        // error view shows.
        token(user, "expired");
        Activity detail = start(InformDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformDetailActivity.class).putExtra("content", notice));
        BaseQuickAdapter<?, ?> comments = list(detail.getWindow().getDecorView());
        waitFor("the error view", () -> emptyView(comments).contains("加载失败"));
        token(user, token);
        // The first child of the empty layout is the retry target.
        comments.getEmptyLayout().getChildAt(0).performClick();
        waitFor("the first page", () -> comments.getData().size() == 20);
        // A full page of 20 leaves the status Complete, since more may follow.
        assertEquals(LoadMoreStatus.Complete, comments.getLoadMoreModule().getLoadMoreStatus());

        token(user, "expired");
        comments.getLoadMoreModule().loadMoreToLoading();
        waitFor("a failed next page", () -> comments.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // A failed next page keeps the rows already loaded.
        assertEquals(20, comments.getData().size());
        token(user, token);
        comments.getLoadMoreModule().loadMoreToLoading();
        waitFor("the second page on retry", () -> comments.getData().size() == 26);
        comments.getLoadMoreModule().loadMoreToLoading();
        // A further load finds no more rows and ends the list.
        waitFor("the end", () -> comments.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() throws Exception {
        User user = signIn();
        Activity detail = start(InformDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformDetailActivity.class).putExtra("content", noticeOne(user)));
        BaseQuickAdapter<?, ?> comments = list(detail.getWindow().getDecorView());
        waitFor("the first page", () -> comments.getData().size() == 1);
        api("content/addInformleavemsg?pgid=1&leavemsgid=1&leavemsgcontent=new", user.getToken());
        ((SmartRefreshLayout) detail.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // autoRefresh starts with an animation, and idling the main looper for a second lets the
        // refresh fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the new comment listed", () -> comments.getData().stream().anyMatch(c -> "new".equals(((Comment) c).getLeavemsgcontent())));
    }

    /** The seeded notice 1 of the user's village, as the notice list hands it on. */
    private static InformList noticeOne(User user) throws Exception {
        return ((JSONArray) api("content/findInformByUnitcode?userid=1&unitcode=" + user.getHamletid()
                + "&pageNo=1&pageSize=20", user.getToken())).toJavaList(InformList.class).stream()
                .filter(n -> n.getId().equals("1")).findFirst().get();
    }

    @Test
    public void fragmentListRetriesAFailedNextPage() throws Exception {
        User user = signIn();
        String token = user.getToken();
        RecyclerView list = start(MainActivity.class).findViewById(R.id.recyclerView);
        waitFor("the notices", () -> data(list).size() == 4);
        PullAndLoadListFragment<?> notices = FragmentManager.findFragment(list);
        // The private `row` field is the page size, set through reflection.
        Field row = PullAndLoadListFragment.class.getDeclaredField("row");
        row.setAccessible(true);
        row.setInt(notices, 2);   // pages of two notices
        // onRefresh reloads the first page with the new size, so 2 of the 4 notices show.
        notices.onRefresh();
        waitFor("the first page", () -> data(list).size() == 2);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        token(user, "expired");
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor("a failed next page", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        token(user, token);
        adapter.getLoadMoreModule().loadMoreToLoading();   // the retry footer
        // Waiting for any status other than Loading avoids depending on whether the page counts as
        // the last one.
        waitFor("the retried page", () -> adapter.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
        // Four rows means the retried second page was appended to the first.
        assertEquals(4, data(list).size());
    }

    @Test
    public void fragmentListShowsEmptyAndErrorViews() throws Exception {
        User user = signIn();
        String token = user.getToken();
        token(user, "expired");
        WalletActivity wallet = start(WalletActivity.class);
        // The wallet's list sits in its first fragment.
        BaseQuickAdapter<?, ?> accounts = list(wallet.getSupportFragmentManager().getFragments().get(0).getView());
        waitFor("the error view", () -> emptyView(accounts).contains("加载失败"));
        token(user, token);
        accounts.getEmptyLayout().getChildAt(0).performClick();
        // After retrying with a valid token the backend returns no rows, so the empty view
        // replaces the error view.
        waitFor("the empty view", () -> emptyView(accounts).contains("暂无数据"));
        assertTrue(accounts.getData().isEmpty());
    }
}
