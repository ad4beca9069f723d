/*
 * Robolectric tests of the update dialog the main screen shows at start, for an optional and a
 * forced update, followed through the download to the install intent. Before each test, external
 * storage is set to the root Const.DOWNLOAD_PATH was built under, FileProvider's cached roots are
 * cleared, and earlier downloads are deleted, so every download writes a fresh file that
 * FileProvider can map. updateDialogFor finds the update dialog fragment and waits until its
 * dialog shows. waitForInstall polls the application's started activities for the VIEW intent.
 */
package com.velberia.areyouokspeak.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.dialog.ForceUpdateDialogFragment;
import com.velberia.areyouokspeak.util.Const;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17: the update the main screen offers on start, its download and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Text shown only in the forced dialog; the optional test checks that it is absent.
     */
    private static final String FORCED_NOTICE = "本次为重要更新，更新后才能继续使用";

    /**
     * Set by updateDialogFor, so a test can check whether the screen is finishing.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * The app fixes its download folder once per process (Const) and FileProvider reads its roots
     * once per process; Robolectric gives each test new folders. So this test's external storage is
     * the one Const was fixed under, and FileProvider reads its roots again. No earlier download.
     */
    @Before
    public void oneStorageAsInAProcess() throws Exception {
        String dir = Const.DOWNLOAD_PATH;
        // Keeps the part of the path before "/Android/data/"; for example
        // "/x/Android/data/p/files" gives "/x". The path must contain that segment, or indexOf
        // returns -1 and substring throws.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(dir.substring(0, dir.indexOf("/Android/data/"))));
        // sCache is FileProvider's private static cache of roots; clearing it makes the next
        // lookup read the roots under the new storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // listFiles returns null when the folder does not exist yet, and the loop then runs over
        // an empty array.
        File[] old = new File(Const.DOWNLOAD_PATH).listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
    }

    /** Starts the main screen for a seed user and waits for the update dialog it shows. */
    private Dialog updateDialogFor(String token) {
        TestSupport.loginAs(token, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda hand the dialog back.
        Dialog[] dialog = new Dialog[1];
        TestSupport.waitFor("the update dialog", () -> {
            for (Object f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ForceUpdateDialogFragment) {
                    dialog[0] = ((ForceUpdateDialogFragment) f).getDialog();
                }
            }
            // getDialog is null until the fragment creates it, so both null and showing are
            // checked.
            return dialog[0] != null && dialog[0].isShowing();
        });
        return dialog[0];
    }

    /** The install intent the download ends in (started from the application). */
    private static Intent waitForInstall() {
        Intent[] install = new Intent[1];
        TestSupport.waitFor("the install intent", () -> {
            // Each poll takes one started activity off the application's queue; anything that is
            // not a VIEW intent is discarded.
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                install[0] = i;
            }
            return install[0] != null;
        });
        return install[0];
    }

    private static boolean shows(Dialog dialog, String text) {
        return TestSupport.showsText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void optionalUpdateDownloadsInBackgroundAndInstalls() {
        Dialog dialog = updateDialogFor("tok-alice");
        assertTrue(shows(dialog, "暂不更新"));
        assertFalse(shows(dialog, FORCED_NOTICE));

        dialog.findViewById(R.id.tv_update).performClick();
        // Clicking update swaps the buttons for the progress view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress_view).getVisibility());
        dialog.findViewById(R.id.tv_background_download).performClick();
        // A short advance lets the dismissal run.
        TestSupport.advance(10);
        assertFalse("background download closes the dialog", dialog.isShowing());

        Intent install = waitForInstall();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider content URI, with a read grant so the
        // installer can open it.
        assertEquals("com.velberia.areyouokspeak.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(Const.DOWNLOAD_PATH, install.getData().getLastPathSegment());
        // The URI's last segment is the file name in the download folder; more than 90 KiB shows
        // the file was written in full.
        assertTrue("the whole apk", apk.length() > 90 * 1024);
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateShowsProgressStaysAndItsCancelClosesTheApp() {
        Dialog dialog = updateDialogFor("tok-i5-kim");
        assertTrue(shows(dialog, FORCED_NOTICE));
        // A forced update offers no background download.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_background_download).getVisibility());

        dialog.findViewById(R.id.tv_update).performClick();
        waitForInstall();
        TestSupport.waitFor("the progress", () -> ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress() == 100);
        assertTrue(shows(dialog, "100%"));
        // Unlike the optional one, the forced dialog stays open at 100% and shows its buttons
        // again.
        assertTrue("a forced update keeps its dialog", dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_update_button_bar).getVisibility());

        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancelling a forced update finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
