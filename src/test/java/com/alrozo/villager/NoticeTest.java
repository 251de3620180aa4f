/*
 * Exercises the notice screens, starting from the notice list in MainActivity's first tab. It
 * covers a notice's comments, its read mark, the copied share link, the comment box, the poster's
 * own notice list, the picture preview, audio played through ShadowMediaPlayer, and search with
 * its kept history. `open` clicks the notice row with a given id and starts InformDetailActivity
 * from the intent it fires. `notice` fetches the backend's copy of a notice so that server-side
 * changes can be checked.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.inform.InformDetailActivity;
import com.alrozo.villager.activity.inform.InformListActivity;
import com.alrozo.villager.activity.inform.InformSearchActivity;
import com.alrozo.villager.model.InformList;
import com.alrozo.villager.model.InformSearch;
import com.alrozo.villager.model.User;
import com.alrozo.villager.widget.DialogPlayAudio;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class NoticeTest extends AppTestBase {

    @Test
    public void detailMarksReadTakesCommentsAndOpensThePoster() throws Exception {
        User user = signIn();
        InformDetailActivity detail = open(start(MainActivity.class), "1");
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        // Notice 1 is seeded with a single comment.
        waitFor("the comments", () -> data(comments).size() == 1);
        assertTrue(texts(row(comments, 0)).contains("收到，准时参加。"));
        // Opening the detail marks the notice read on the backend, which fills `informreadid`.
        waitFor("the read mark", () -> !notice(user, "1").getString("informreadid").isEmpty());
        detail.findViewById(R.id.llShare).performClick();
        // The share dialog's copy action puts the notice's link on the clipboard.
        clickText(dialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.baidu.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.llLiuyan).performClick();
        Dialog box = dialog();
        // An empty comment is refused with a toast before anything is sent.
        box.findViewById(R.id.tvSend).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) box.findViewById(R.id.etComment)).setText("我家派人参加");
        box.findViewById(R.id.tvSend).performClick();
        waitFor("the new comment", () -> data(comments).size() == 2);
        assertEquals("留言成功", toast());
        // Two comments means the seeded one plus the new one.
        assertEquals(2, notice(user, "1").getIntValue("leavemsgcount"));

        // Tapping the poster's avatar opens InformListActivity for that poster, who has five
        // notices.
        detail.findViewById(R.id.touxiang).performClick();
        InformListActivity poster = start(InformListActivity.class, next(detail));
        RecyclerView list = poster.findViewById(R.id.recyclerView);
        waitFor("the poster's notices", () -> data(list).size() == 5);
        assertTrue(texts(poster.getWindow().getDecorView()).contains("村委会的通知"));
    }

    @Test
    public void detailShowsThePictureAndPlaysTheAudio() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // Notice 2 has a single picture; tapping it opens a preview dialog whose window is full
        // screen.
        open(main, "2").findViewById(R.id.ivOnePic).performClick();
        Dialog preview = dialog();
        assertTrue((preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        String mp3 = server.baseUrl() + "files/inform4.mp3";
        // ShadowMediaPlayer has no media info for a source that was not registered, so the audio
        // URL is given a 35-second length with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(35000, 0));
        open(main, "4").findViewById(R.id.llYinpin).performClick();
        Dialog audio = dialog();
        assertTrue(audio instanceof DialogPlayAudio);
        // The playing state is shown by `bofang_yinpin` becoming visible, and `guanbi` must
        // dismiss the dialog.
        waitFor("the playing audio", () -> audio.findViewById(R.id.bofang_yinpin).getVisibility() == View.VISIBLE);
        audio.findViewById(R.id.guanbi).performClick();
        assertFalse(audio.isShowing());

        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(0, 0);   // a stream of unknown length
        stream.events.clear();   // that plays on
        // An info event one minute in is the only event left, so playback keeps running past the
        // zero length.
        stream.scheduleInfoAtOffset(60_000, 0, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), stream);
        open(main, "4").findViewById(R.id.llYinpin).performClick();
        // With the length unknown, the time-left text must still be filled in.
        TextView left = dialog().findViewById(R.id.shichang_yinpin);
        waitFor("the time left", () -> left.length() > 0);   // shown after the progress
        dialog().findViewById(R.id.guanbi).performClick();
    }

    @Test
    public void searchFindsNoticesAndKeepsTheWords() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tvSearch).performClick();
        InformSearchActivity search = start(InformSearchActivity.class, next(main));
        ((EditText) search.findViewById(R.id.etSearch)).setText("村委会 大会");
        // The two words together match only notice 1.
        search.findViewById(R.id.txt_action).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor("the found notice", () -> data(list).size() == 1);
        assertEquals("1", ((InformList) data(list).get(0)).getId());
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor("the next page", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertSame(layout, list.getLayoutManager());

        // Clearing the field shows the kept search words, with the latest search as the last row.
        search.findViewById(R.id.ivClear).performClick();
        int kept = data(list).size();
        assertEquals("村委会 大会", ((InformSearch) data(list).get(kept - 1)).getContent());
        // Deleting that entry and showing the history again leaves one row fewer.
        row(list, kept - 1).findViewById(R.id.delete).performClick();
        search.findViewById(R.id.ivClear).performClick();
        assertEquals(kept - 1, data(list).size());
    }

    /** Clicks the village's notice with that id in the first tab's list and opens the detail it starts. */
    private static InformDetailActivity open(MainActivity main, String id) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The village's four seeded notices must be listed before a row can be clicked.
        waitFor("the notices", () -> data(list).size() == 4);
        for (int i = 0; i < data(list).size(); i++) {
            // Every row with a matching id is clicked, and each row is read at its current
            // position in the adapter data.
            if (((InformList) data(list).get(i)).getId().equals(id)) row(list, i).performClick();
        }
        return start(InformDetailActivity.class, next(main));
    }

    /** The notice as the backend lists it for the user. */
    private static JSONObject notice(User user, String id) {
        try {
            JSONArray all = (JSONArray) api("content/findInformByUnitcode?userid=1&unitcode=" + user.getHamletid(), user.getToken());
            // findFirst().get() throws if the id is missing; checked exceptions are wrapped so the
            // method can be called inside `waitFor` lambdas.
            return all.stream().map(JSONObject.class::cast).filter(n -> id.equals(n.getString("id"))).findFirst().get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
