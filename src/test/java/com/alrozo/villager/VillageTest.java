/*
 * Tests choosing a village: saving with no choice is refused, and after choosing, the hamlet id is
 * stored locally and the hamlet name on the server. chooseBaizhai() is static and not private, so
 * other test classes in the package can reuse the whole flow. It walks four area levels on
 * XuanzediquActivity, hands the result back, then picks and confirms the village.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.XuanzediquActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class VillageTest extends AppTestBase {

    @Test
    public void areaLevelsListVillagesAndTheChoiceIsStored() throws Exception {
        User user = signIn();
        WodecunzhuangActivity choice = start(WodecunzhuangActivity.class);
        choice.findViewById(R.id.tvSave).performClick();
        // Saving before any village is picked only shows a toast.
        assertEquals("请选择一个村庄", toast());
        chooseBaizhai(choice);
        assertEquals("410102101002", UserManager.INSTANCE.getUser().getHamletid());
        JSONObject saved = (JSONObject) api("user/villager/findUserBycode?userid=1", user.getToken());
        assertEquals("白寨村", saved.getString("hamletname"));
    }

    /** On the village choice: the area 河南省 郑州市 中原区 须水镇, its village 白寨村, saved and confirmed; the main screen opens. */
    static void chooseBaizhai(WodecunzhuangActivity choice) {
        choice.findViewById(R.id.llXuandiqu).performClick();
        Intent request = next(choice);
        XuanzediquActivity area = start(XuanzediquActivity.class, request);
        RecyclerView levels = area.findViewById(R.id.recyclerView);
        // Each click goes one level deeper; after the fourth level the area screen must finish
        // itself with RESULT_OK.
        for (String name : new String[]{"河南省", "郑州市", "中原区", "须水镇"}) clickText(levels, name);
        waitFor("the area chosen", area::isFinishing);
        ShadowActivity result = shadowOf(area);
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // Robolectric does not route one activity's result to another on its own, so the area
        // screen's result intent is delivered here under the original request.
        shadowOf(choice).receiveResult(request, Activity.RESULT_OK, result.getResultIntent());
        // the four Units handed back name the area
        assertEquals("河南省  郑州市  中原区  须水镇", ((TextView) choice.findViewById(R.id.tvDiqu)).getText().toString());
        clickText(choice.findViewById(R.id.rvCunzhuang), "白寨村");
        choice.findViewById(R.id.tvSave).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确认选择白寨村吗？"));
        clickText(dialog().getWindow().getDecorView(), "确定");
        // Confirming leads to MainActivity opening; className() stays null-safe while no intent
        // has been started yet.
        waitFor("the main screen", () -> MainActivity.class.getName().equals(className(next(choice))));
    }

    private static String className(Intent intent) {
        // Null when next() returned no intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
