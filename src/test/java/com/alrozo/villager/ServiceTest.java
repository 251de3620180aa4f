/*
 * Tests the service tab of MainActivity and the information pages it opens, plus a picture shared
 * while it is also shown on screen. The first test keeps an ActivityController so it can pause
 * MainActivity while a detail page is open and resume it afterwards. It checks the tab's unread
 * count against the server count read through unread(). page() reaches into the pager to get a
 * tab's list. Waits are used wherever a value comes from the test server.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.renwu.InformActivity;
import com.alrozo.villager.activity.renwu.XinxiActivity;
import com.alrozo.villager.activity.renwu.XinxiDetailActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

public class ServiceTest extends AppTestBase {

    @Test
    public void serviceTabReadsLeavesMessagesAndSharesInformation() throws Exception {
        // The token is kept for unread(), which asks the server directly for the count.
        String token = signIn().getToken();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_2).performClick();
        // Runs the work the tab click posted to the main looper, so the tab's views exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tab);
        // Three unread items, matching the three rows the all-information list waits for below;
        // reading one of them must bring this label to 未读(2).
        waitFor("the unread count", () -> "未读(3)".equals(tabs.getTabAt(1).getText().toString()));
        // The Banner's first child is its ViewPager, and a page count of 1 means exactly one
        // banner picture was set.
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        RecyclerView all = page(main, 0);
        waitFor("all information", () -> data(all).size() == 3);

        // Shares from the first row of the list; the dialog's copy-link entry must put the link on
        // the clipboard and show a toast.
        row(all, 0).findViewById(R.id.llShare).performClick();
        clickText(dialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.baidu.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", toast());

        // Opening a row both launches the detail page, taken from next(main), and must mark the
        // item read on the server, so 3 falls to 2.
        row(all, 0).performClick();
        controller.pause();
        XinxiDetailActivity detail = start(XinxiDetailActivity.class, next(main));
        waitFor("the read mark", () -> unread(token) == 2);
        detail.findViewById(R.id.llShare).performClick();
        clickText(dialog().getWindow().getDecorView(), "复制链接");
        assertEquals("http://www.baidu.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.llLiuyan).performClick();
        Dialog box = dialog();
        // Sending with the comment box still empty must be refused with a toast rather than
        // posted.
        box.findViewById(R.id.tvSend).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) box.findViewById(R.id.etComment)).setText("请问哪里能买到良种？");
        box.findViewById(R.id.tvSend).performClick();
        waitFor("the message sent", () -> "留言成功".equals(toast()));
        // A second detail page is started from the same intent so the messages are loaded afresh
        // and include the one just sent.
        RecyclerView messages = start(XinxiDetailActivity.class, detail.getIntent()).findViewById(R.id.recyclerView);
        waitFor("the message listed", () -> data(messages).size() == 1);
        assertTrue(texts(row(messages, 0)).contains("请问哪里能买到良种？"));
        controller.resume();   // back on the service tab
        waitFor("the fallen count", () -> "未读(2)".equals(tabs.getTabAt(1).getText().toString()));
    }

    @Test
    public void informationAndPromotionPagesLoadTheirLists() throws Exception {
        // Checks that each of the three entries on the fourth tab opens its page with the right
        // title and list size.
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] titles = {"种植业", "养殖业", "农业推广"};
        // The titles, buttons, sizes and pages arrays are parallel by index; the third entry opens
        // InformActivity and expects 4 rows instead of 3.
        int[] buttons = {R.id.tvZhongzhiBtn, R.id.tvYangzhiBtn, R.id.tvTuiguangBtn};
        int[] sizes = {3, 3, 4};
        List<Class<? extends Activity>> pages = List.of(XinxiActivity.class, XinxiActivity.class, InformActivity.class);
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            Activity page = start(pages.get(i), next(main));
            assertEquals(titles[i], page.getTitle().toString());
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // Copied into a local because the lambda cannot capture sizes[i], since the loop
            // variable i is not effectively final.
            int size = sizes[i];
            waitFor(titles[i], () -> data(list).size() == size);
        }
    }

    @Test
    public void sharingAPictureLeavesItShownElsewhere() throws Exception {
        // Loads a picture for display, then shares the same picture, and checks that sharing
        // leaves the displayed bitmap usable.
        signIn();
        MainActivity main = start(MainActivity.class);
        String pic = server.baseUrl() + "files/inform2.png";
        // A one-element array, because the anonymous callback cannot assign to a captured local
        // variable.
        Drawable[] shown = new Drawable[1];
        x.image().loadDrawable(pic, new ImageOptions.Builder().setSize(100, 100).setCrop(true).build(), new CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                shown[0] = result;
            }
        });
        waitFor("the picture", () -> shown[0] != null);
        // The picture URL passed here is the same one that was loaded above, so both uses can
        // involve the same image.
        Util.shareWeixin(main, "http://www.baidu.com", "种植技术", "", pic, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the loader delivered a BitmapDrawable; a recycled bitmap here would
        // mean sharing freed the picture still on screen.
        assertFalse(((BitmapDrawable) shown[0]).getBitmap().isRecycled());
    }

    private static int unread(String token) {
        // Any failure of the call is rethrown unchecked, so callers such as the waitFor lambda
        // need no throws clause or catch.
        try {
            return (Integer) api("content/newinfo/getNewInfoUnreadCount?userid=1", token);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list of the information tab at that index. */
    private static RecyclerView page(MainActivity main, int index) {
        // getView() on the returned fragment is null until its view is created, so the pager page
        // at that index must already have been built.
        ViewPager pager = main.findViewById(R.id.pager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
    }
}
