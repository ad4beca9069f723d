package com.velberia.areyouokspeak;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Shared steps of the app's tests: the stand-in server, the stored login and waiting for the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) that every host the app names reaches. */
    public static void server() {
        StubServer.start();
    }

    /** Collects the local broadcasts with this action. */
    public static List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    /** Stores a seed user's login the way LoginActivity does. */
    public static void loginAs(String token, boolean identityChosen) {
        SharedPreferencesUtil.saveString(Kapp.getApplication(), "are_you_ok_user_id", token);
        SharedPreferencesUtil.saveString(Kapp.getApplication(), "are_you_ok_user_name", token);
        if (identityChosen) {
            SharedPreferencesUtil.saveString(Kapp.getApplication(), "is_identity_choose", "true");
        }
    }

    /** Runs the main looper until the condition holds; network replies arrive from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Moves the paused main looper's clock. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The activity that the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** True when the last toast (CustomToast's layout) shows the text. */
    public static boolean toastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view != null && showsText(view, text);
    }

    /** True when a TextView under the view shows the text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
