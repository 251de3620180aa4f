/*
 * Checks MainActivity after sign-in. Its four bottom tabs each show one fragment, found by the
 * tags "1" to "4", and only the chosen one is selected and visible. A new-version dialog is
 * offered, the pages survive recreation without duplicates, and a user removed from their village
 * is sent to WodecunzhuangActivity with the village cleared. `shown` waits for a showing QMUI
 * dialog that contains a text.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.fragment.IndexFragment;
import com.alrozo.villager.fragment.RenwuFragment;
import com.alrozo.villager.fragment.ServiceFragment;
import com.alrozo.villager.fragment.WodeFragment;
import com.alrozo.villager.model.User;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainScreenTest extends AppTestBase {

    @After
    public void glide() {
        // Glide holds a process-wide instance; tearing it down after each test keeps image loads
        // of one test from reaching the next.
        Glide.tearDown();
    }

    @Test
    public void tabsSwitchAndANewVersionIsOffered() throws Exception {
        signIn();
        // The controller is kept so the same activity can be recreated at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        Class<?>[] pages = {IndexFragment.class, ServiceFragment.class, RenwuFragment.class, WodeFragment.class};
        // Visiting tabs 2, 3, 4 and then 1 means every tab, the first included, is selected coming
        // from another one; a tab's fragment tag is its index plus one.
        for (int i : new int[]{1, 2, 3, 0}) {
            main.findViewById(tabs[i]).performClick();
            waitFor("tab " + (i + 1), () -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i + 1)) != null);
            for (int j = 0; j < 4; j++) {
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(j + 1));
                // For each state, only the chosen tab is selected and only its page is present,
                // visible and of the expected class.
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
                assertEquals(i == j, page != null && page.isVisible() && pages[j].isInstance(page));
            }
        }
        assertNotNull(shown("发现新版本  1.1.0"));

        // After recreation there must be exactly four tagged pages and only one visible, so
        // restoring does not add a second set.
        List<Fragment> restored = controller.recreate().get().getSupportFragmentManager().getFragments();
        assertEquals(4, restored.stream().filter(page -> page.getTag().matches("[1-4]")).count());
        assertEquals(1, restored.stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void removedVillagerIsSentToTheVillageChoice() throws Exception {
        User user = signIn();
        // The server flags user "1" as removed, and MainActivity checks this flag when it starts.
        server.setRemoved("1", true);
        MainActivity main = start(MainActivity.class);
        Dialog removed = shown("您已被村管理员移出村庄");
        // Confirming the dialog opens the village choice and finishes MainActivity.
        clickText(removed.getWindow().getDecorView(), "好的");
        Intent[] next = new Intent[1];
        waitFor("the village choice", () -> (next[0] = next(main)) != null);
        assertEquals(WodecunzhuangActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The backend flag is reset once the user has been told.
        assertEquals("false", api("user/villager/whetherToRemove?id=1", user.getToken()));
        // The concatenation is empty only if both the village id and its name were cleared to
        // empty strings.
        assertEquals("", UserManager.INSTANCE.getUser().getHamletid() + UserManager.INSTANCE.getUser().getHamletname());

        WodecunzhuangActivity choice = start(WodecunzhuangActivity.class, next[0]);
        // Choosing a village again stores its name back into the signed-in user.
        VillageTest.chooseBaizhai(choice);
        assertEquals("白寨村", UserManager.INSTANCE.getUser().getHamletname());
    }

    /** The showing QMUI dialog that holds the text, once it has come. */
    private static Dialog shown(String text) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + text, () -> {
            // Of all dialogs shown so far, only a QMUIDialog still showing with the text counts; a
            // later match replaces an earlier one.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof QMUIDialog && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
