package com.velberia.areyouokspeak;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The README's start command (`mvn test -Dtest=LaunchApp`): the host's part of starting the app.
 * Opens the launcher activity, lets the splash route, opens the screen it asked for and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        TestSupport.server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
        System.out.println("[app] started " + splash.getClass().getName());
        TestSupport.advance(2100);
        Intent next = TestSupport.nextStarted(splash);
        Activity screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        TestSupport.advance(500);
        System.out.println("[app] reached " + screen.getClass().getName());
    }
}
