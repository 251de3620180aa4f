/*
 * Signs in, then changes the village, money, name and title through UserManager. It parses the
 * stored JSON back into a User and checks each field, and checks that the token did not change.
 * setUser(null) must clear the user in memory and the stored key, and leave an empty token rather
 * than null.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user is kept as JSON in utilcode's preferences, so it survives a restart, and cleared on sign-out. */
public class UserManagerTest extends AppTestBase {

    @Test
    public void userIsSavedUpdatedAndCleared() throws Exception {
        User user = signIn();
        UserManager.INSTANCE.updateHamlet("410102101002", "白寨村");
        UserManager.INSTANCE.updateMoney("17");
        UserManager.INSTANCE.updateUserName("张三丰");
        UserManager.INSTANCE.updateUserTitle("http://127.0.0.1/a.png");

        // Mode 0 is Context.MODE_PRIVATE; this reads the same file the app writes, not a copy held
        // by UserManager.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("spUtils", 0);
        User restored = JSON.parseObject(saved.getString("app_user_info", null), User.class);
        assertEquals(user.getId(), restored.getId());
        assertEquals("410102101002", restored.getHamletid());
        assertEquals("白寨村", restored.getHamletname());
        assertEquals("17", restored.getMoney());
        assertEquals("张三丰", restored.getName());
        assertEquals("http://127.0.0.1/a.png", restored.getTitle());
        assertEquals(user.getToken(), UserManager.INSTANCE.getToken());

        UserManager.INSTANCE.setUser(null);
        assertNull(UserManager.INSTANCE.getUser());
        assertFalse(saved.contains("app_user_info"));
        assertTrue(UserManager.INSTANCE.getToken().isEmpty());
    }
}
