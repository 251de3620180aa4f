package com.alrozo.villager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrozo.villager.activity.SplashaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The app's start in its host: the backend stand-in on a free port, the Application from the manifest,
 * the launcher SplashaActivity started, the main looper idled, then what the screen shows is printed.
 * Not part of the test run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        BackendServer server = BackendServer.start(0);
        System.setProperty("villager.backend", server.baseUrl());
        try {
            SplashaActivity activity = Robolectric.buildActivity(SplashaActivity.class).setup().get();
            // Idling runs the work the start posted, such as the consent dialog.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // The latest dialog is printed only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            // Stops the server even when starting the activity throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
