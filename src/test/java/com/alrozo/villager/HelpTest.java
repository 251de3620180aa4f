/*
 * Drives three help screens against the backend: the question list and its search, the two
 * customer service numbers that open the dialer, and the feedback form with one attached picture.
 * The feedback test first checks the length rule, then submits. It reads the stored entry back
 * through the backend with the user's token, downloads its picture and opens the history list from
 * the form.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alrozo.villager.activity.mine.ChangjianwentiActivity;
import com.alrozo.villager.activity.mine.KefuActivity;
import com.alrozo.villager.activity.mine.WentifankuiActivity;
import com.alrozo.villager.activity.mine.WentifankuiListActivity;
import com.alrozo.villager.model.User;
import com.alrozo.villager.widget.imagepicker.GridImageAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import androidx.recyclerview.widget.RecyclerView;

public class HelpTest extends AppTestBase {

    @Test
    public void faqListAndSearch() throws Exception {
        signIn();
        ChangjianwentiActivity faq = start(ChangjianwentiActivity.class);
        // Both seeded questions have to be listed before the search starts.
        waitFor("FAQ", () -> listed(faq).contains("如何加入我的村庄？") && listed(faq).contains("任务奖励什么时候到账？"));
        EditText search = faq.findViewById(R.id.sousuo);
        search.setText("密码");
        // The search is triggered the way the keyboard's search key would trigger it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("matches", () -> !listed(faq).contains("如何加入我的村庄？"));
        assertTrue(listed(faq).startsWith("如何修改密码？|"));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query must produce the toast saying the search text cannot be empty.
        assertEquals("搜索内容不能为空", toast());
    }

    @Test
    public void customerServiceDials() {
        KefuActivity kefu = start(KefuActivity.class);
        kefu.findViewById(R.id.kefu1).performClick();
        Intent dial = next(kefu);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + kefu.getString(R.string.phone_kefu), dial.getDataString());
        kefu.findViewById(R.id.kefu2).performClick();
        assertEquals("tel:" + kefu.getString(R.string.phone_jishukefu), next(kefu).getDataString());
    }

    @Test
    public void feedbackWithAPicture() throws Exception {
        User user = signIn();
        WentifankuiActivity page = start(WentifankuiActivity.class);
        EditText content = page.findViewById(R.id.etContent);
        // Three characters, below the ten the form requires, so the submit is rejected.
        content.setText("太短了");
        page.findViewById(R.id.ok).performClick();
        assertEquals("反馈的内容至少10个字！", toast());

        File pic = new File(page.getCacheDir(), "problem.png");
        // Three bytes are enough, because the check at the end only compares the downloaded
        // length.
        Files.write(pic.toPath(), new byte[]{5, 6, 7});
        // A picked picture is imitated by a LocalMedia whose path and compressed path both point
        // at the file, then added straight to the picker adapter's data.
        LocalMedia media = new LocalMedia();
        media.setPath(pic.getPath());
        media.setCompressPath(pic.getPath());
        ((GridImageAdapter) ((RecyclerView) page.findViewById(R.id.rvPic)).getAdapter()).getData().add(media);
        content.setText("通知页面的图片打不开，请尽快修复");
        page.findViewById(R.id.ok).performClick();
        waitFor("反馈成功", () -> "反馈成功".equals(toast()));
        // The identity parameter is URL-encoded because it is not ASCII.
        JSONArray stored = (JSONArray) api("user/findProblemFeedbackList?feedbackuserid=1&identity=" + URLEncoder.encode("村民", "UTF-8"), user.getToken());
        assertEquals("通知页面的图片打不开，请尽快修复", stored.getJSONObject(0).getString("content"));
        try (InputStream in = new URL(stored.getJSONObject(0).getString("questionimg")).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }

        page.findViewById(R.id.txt_action).performClick();
        // The intent the form started is reused, so the history screen opens exactly as the form
        // asked.
        WentifankuiListActivity history = start(WentifankuiListActivity.class, next(page));
        waitFor("history", () -> listed(history).contains("通知页面的图片打不开，请尽快修复"));
    }

    /** The texts of the screen's list, laid out. */
    private static String listed(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A fixed 1080 by 1920 layout makes the RecyclerView create and bind its rows, so their
        // texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }
}
