/*
 * Checks the first launch: the consent dialog with its two links, what agreeing and disagreeing
 * do, and how the second splash screen routes by the saved user. Each test starts with fresh
 * preferences, so the dialog shows until agreement is saved under app_privacy.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.SplashActivity;
import com.alrozo.villager.activity.SplashaActivity;
import com.alrozo.villager.activity.XieyiActivity;
import com.alrozo.villager.activity.login.LoginActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;

import java.security.Permission;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchAsksConsentAndRemembersIt() {
        SplashaActivity splash = start(SplashaActivity.class);
        TextView contents = dialog().findViewById(R.id.tvContents);
        // Exactly two clickable links are expected in the dialog text. The first opens the
        // agreement page, and the second starts an activity with type 2 as an extra.
        ClickableSpan[] links = ((Spanned) contents.getText()).getSpans(0, contents.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(contents);
        Intent agreement = next(splash);
        assertEquals(XieyiActivity.class.getName(), agreement.getComponent().getClassName());
        XieyiActivity page = start(XieyiActivity.class, agreement);
        assertEquals("数村通服务协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        links[1].onClick(contents);
        assertEquals(2, next(splash).getIntExtra("type", 0));

        // Agreeing must both open the login screen and save the consent flag, so a second launch
        // skips the dialog and goes on to SplashActivity.
        dialog().findViewById(R.id.tvPrivacyYes).performClick();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(SPUtils.getInstance().getBoolean("app_privacy"));
        SplashaActivity again = start(SplashaActivity.class);
        assertEquals(SplashActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void disagreeingExits() {
        SplashaActivity splash = start(SplashaActivity.class);
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission allows everything else, including putting the previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog().findViewById(R.id.tvPrivacyNo).performClick();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            // Disagreeing must exit with status 0 and leave the consent flag unset.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("app_privacy"));
    }

    @Test
    public void splashRoutesOnTheSavedUser() throws Exception {
        // No stored user leads to login, and the seeded user, who has a village, leads to the main
        // screen. The same user with an empty village id leads to WodecunzhuangActivity.
        assertEquals(LoginActivity.class.getName(), next(start(SplashActivity.class)).getComponent().getClassName());
        User user = signIn();
        assertEquals(MainActivity.class.getName(), next(start(SplashActivity.class)).getComponent().getClassName());
        user.setHamletid("");
        UserManager.INSTANCE.setUser(user);
        assertEquals(WodecunzhuangActivity.class.getName(), next(start(SplashActivity.class)).getComponent().getClassName());
    }
}
