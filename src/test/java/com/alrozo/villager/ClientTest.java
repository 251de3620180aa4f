/*
 * Signs the seeded villager in, starts seven Client calls at once, then waits until every callback
 * has stored its answer. It then checks that each answer's data arrived as the type its callback
 * declares. Lists become lists of the model class, a login gives a User, and scalars become
 * Boolean, Integer or String. A raw Rsp keeps its data as a fastjson array, and a refused login
 * keeps the server's flag and message with null data.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alrozo.villager.client.Client;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.model.Unit;
import com.alrozo.villager.model.User;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Client's answers come back typed through Rsp's response parser. */
public class ClientTest extends AppTestBase {

    @Test
    public void answersArriveTyped() throws Exception {
        // Stores a user with its token before any call is made.
        signIn();
        Client client = Client.getInstance();
        // Each reference starts null and is set by its callback, which is how waitFor tells when
        // all answers are in.
        AtomicReference<Rsp<List<Unit>>> units = new AtomicReference<>();
        AtomicReference<Rsp<User>> user = new AtomicReference<>(), refused = new AtomicReference<>();
        AtomicReference<Rsp<Boolean>> isNew = new AtomicReference<>();
        AtomicReference<Rsp<Integer>> count = new AtomicReference<>();
        AtomicReference<Rsp<String>> removed = new AtomicReference<>();
        AtomicReference<Rsp> raw = new AtomicReference<>();
        client.findUnitInformListByUnitcode("0", new CommonCallback<Rsp<List<Unit>>>() {
            @Override
            public void onSuccess(Rsp<List<Unit>> rsp) {
                units.set(rsp);
            }
        });
        client.userLogin(PHONE, PASSWORD, new CommonCallback<Rsp<User>>() {
            @Override
            public void onSuccess(Rsp<User> rsp) {
                user.set(rsp);
            }
        });
        // The same phone with a wrong password must come back as a refusal answer, not as a thrown
        // error.
        client.userLogin(PHONE, "wrong", new CommonCallback<Rsp<User>>() {
            @Override
            public void onSuccess(Rsp<User> rsp) {
                refused.set(rsp);
            }
        });
        // A phone other than the seeded one, expected to be reported as new.
        client.whetherNewUser("13900000009", new CommonCallback<Rsp<Boolean>>() {
            @Override
            public void onSuccess(Rsp<Boolean> rsp) {
                isNew.set(rsp);
            }
        });
        Map<String, Object> userid = new HashMap<>();
        userid.put("userid", "1");
        client.getUserTaskCount(userid, new CommonCallback<Rsp<Integer>>() {
            @Override
            public void onSuccess(Rsp<Integer> rsp) {
                count.set(rsp);
            }
        });
        client.whetherToRemove("1", new CommonCallback<Rsp<String>>() {
            @Override
            public void onSuccess(Rsp<String> rsp) {
                removed.set(rsp);
            }
        });
        client.getOptionBanner("410102101001", new CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                raw.set(rsp);
            }
        });
        // Every call has been started before this point, so their answers may arrive on the main
        // looper in any order.
        waitFor("all answers", () -> units.get() != null && user.get() != null && refused.get() != null
                && isNew.get() != null && count.get() != null && removed.get() != null && raw.get() != null);

        assertEquals(20000, units.get().getFlag());
        // Checks the element class itself, so a list left holding generic JSON objects would fail
        // here.
        assertEquals(Unit.class, units.get().getData().get(0).getClass());
        assertEquals("河南省", units.get().getData().get(0).getName());
        assertEquals("须水村", user.get().getData().getHamletname());
        assertEquals(20001, refused.get().getFlag());
        assertEquals("手机号或密码错误", refused.get().getMessage());
        assertNull(refused.get().getData());
        assertEquals(Boolean.TRUE, isNew.get().getData());
        assertEquals(Integer.valueOf(0), count.get().getData());
        assertEquals("false", removed.get().getData());
        assertTrue(raw.get().getData() instanceof JSONArray);
    }
}
