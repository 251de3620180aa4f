package com.alrozo.villager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.smtt.sdk.TbsLogReport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in once on a free 127.0.0.1 port, points the app at it and resets its data before
 * each test, and puts the AndroidKeyStore in; helpers to wait on the main looper, sign in and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** the seeded villager with a password and a village */
    protected static final String PHONE = "13800000001", PASSWORD = "123456";
    /**
     * Started by the first test and kept for the rest; reset() gives each test fresh data.
     */
    protected static BackendServer server;

    @Before
    public void backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("villager.backend", server.baseUrl());
        }
        server.reset();
        // utilcode keeps the SharedPreferences of the first test's application: let it take this test's
        Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Keeps the X5 event report from being uploaded while tests run.
        TbsLogReport.getInstance(RuntimeEnvironment.getApplication()).setShouldUploadEventReport(false);
        // The old provider is removed first, because addProvider does nothing while one with the
        // same name is installed.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreForTests());
    }

    /** Idles the main looper until the condition holds (xUtils answers arrive there), at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, counted from the first check.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline passes with the condition still false.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the request threads a chance to deliver before the next idle.
            Thread.yield();
        }
        // One more idle, so work posted by the answer that met the condition also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call to the stand-in as the app makes it (GET with the user's token), giving the answer's data. */
    protected static Object api(String pathAndQuery, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        // Pass null for calls made before signing in.
        if (token != null) c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            // Only "data" is returned; flag and message are dropped.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
        }
    }

    /** Signs the seeded villager in as the app keeps a user. */
    protected static User signIn() throws Exception {
        // Relies on the seeded credentials; a refused login leaves data null.
        JSONObject data = (JSONObject) api("user/userLogin?phone=" + PHONE + "&password=" + PASSWORD, null);
        User user = data.toJavaObject(User.class);
        // Saved through UserManager, the way the app keeps a user (without password).
        UserManager.INSTANCE.setUser(user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what onCreate and onResume posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the given one started last, or null. */
    protected static Intent next(Activity activity) {
        // Robolectric takes the intent off its record, so asking twice does not give the same one
        // again.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    /** The list's items, as its adapter holds them. */
    protected static List<?> data(RecyclerView list) {
        // Only lists whose adapter is a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The list's item view at that position, after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        // A tall, exact 1080 × 20000 pass lays out many rows; a position left out gives no holder
        // and throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view showing that text (or its clickable parent) once a layout pass shows it. */
    protected static void clickText(View root, String text) {
        View[] found = new View[1];
        waitFor(text + " shown", () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            // The array carries the found view out of the lambda.
            return (found[0] = withText(root, text)) != null;
        });
        View target = found[0];
        while (!target.hasOnClickListeners()) target = (View) target.getParent();
        target.performClick();
        // Idling runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        // Exact match on the characters, so styled text matches as well; the first match
        // depth-first wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All texts the view shows, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Every visible TextView adds its text and a '|', even when empty, e.g. "A||B|".
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
