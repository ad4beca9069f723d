/*
 * Walks the three-page identity questionnaire as seed user erin and checks what the app stores and
 * what reaches the server. page finds a page's view by the fragment argument "param1". choose taps
 * the list row that shows an option and lets 500 ms pass for the page change. userInfo reads the
 * server's view of the user, so the test can wait until the answers arrive there.
 */
package com.velberia.areyouokspeak.account;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.identity.IdentityActivity;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the identity questionnaire of a user who has not chosen yet (seed user erin). */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** What the server says about the token's user (GET weixin/user/info, as the app asks it). */
    static JSONObject userInfo(String token) {
        try {
            // Uses a plain HttpURLConnection to the host the app calls; the token header picks the
            // user, and the "data" object of the JSON reply is returned.
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/weixin/user/info/").openConnection();
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                // With the \A delimiter, Scanner returns the whole body as a single token.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            // Any network or JSON failure becomes an AssertionError, which fails the test even
            // inside a waitFor condition.
            throw new AssertionError(e);
        }
    }

    private static View page(IdentityActivity activity, int page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their argument, not by their place in the fragment list.
            if (f.getArguments().getInt("param1") == page) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Taps the option on the questionnaire page. */
    private static void choose(IdentityActivity activity, int page, String option) {
        RecyclerView list = page(activity, page).findViewById(R.id.recycler_view);
        // Only the rows the RecyclerView currently has attached as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.showsText(list.getChildAt(i), option)) {
                list.getChildAt(i).performClick();
                // Half a second on the paused looper lets any delayed page move that the tap
                // scheduled run before the caller checks the pager.
                TestSupport.advance(500);
                return;
            }
        }
        throw new AssertionError("no option " + option + " on page " + page);
    }

    @Test
    public void questionnaireIsSentAndOpensMain() {
        TestSupport.loginAs("tok-erin", false);
        IdentityActivity activity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View back = activity.findViewById(R.id.tv_back);
        assertEquals(View.GONE, back.getVisibility());
        // Choosing 研究生 and then going back shows that back returns to page 0 and hides itself
        // there. The answer is then replaced with 大学生, which is the value the server must end up
        // with.
        choose(activity, 0, "研究生");
        assertEquals(1, pager.getCurrentItem());
        back.performClick();
        TestSupport.advance(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, back.getVisibility());
        choose(activity, 0, "大学生");
        choose(activity, 1, "职场英语");
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        choose(activity, 2, "勉强能用英语交流");

        View finish = page(activity, 2).findViewById(R.id.ll_finish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // The click finishes the screen and stores is_identity_choose locally at once, but the
        // upload completes later, so the server flag is awaited with waitFor.
        finish.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
        assertEquals("true", SharedPreferencesUtil.getString(activity, "is_identity_choose", ""));
        TestSupport.waitFor("the questionnaire", () -> userInfo("tok-erin").optBoolean("identityChosen"));
        JSONObject erin = userInfo("tok-erin");
        assertEquals("大学生", erin.optString("identity"));
        assertEquals("职场英语", erin.optString("target"));
        assertEquals("勉强能用英语交流", erin.optString("level"));
    }
}
