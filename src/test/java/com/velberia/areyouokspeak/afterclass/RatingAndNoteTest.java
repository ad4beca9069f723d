/*
 * Drives three screens reached after a class: rating a teacher, the result screen for a stored
 * rating, and the teacher's class note. Each screen is opened from the intent its own static
 * starter produces on a blank host activity, so the tests also cover the extras those starters
 * write. Results are read back from the views and from the stub server's request log.
 * TestSupport.waitFor is used wherever loading is asynchronous. A user is logged in before each
 * test, and one test switches user partway through.
 */
package com.velberia.areyouokspeak.afterclass;

import com.velberia.areyouokspeak.WeChatHost;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.EvaluationTeacherActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TeacherCommentActivity;
import com.velberia.areyouokspeak.TeacherEvaluationResultActivity;
import com.velberia.areyouokspeak.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 21 to 23: rating a teacher, the evaluation result and the class note. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndNoteTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void login() {
        TestSupport.loginAs("tok-i6-ivy", true);
    }

    /**
     * Builds the activity with the given intent and runs it through setup (create, start, resume),
     * then returns the live instance.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The opened screen's intent, from the static starter the app calls. */
    private static Intent started(Consumer<Activity> starter) {
        // A bare Activity serves as the host. The test only needs the intent the starter fires
        // from it, which nextStarted then returns.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return TestSupport.nextStarted(host);
    }

    /**
     * Counts the stars whose drawable Robolectric records as created from the lit-star resource.
     * Every child of row is cast to ImageView, so a child of any other type throws
     * ClassCastException. For example, the five stars shown after a four-star rating give 4.
     */
    private static int litStars(ViewGroup row) {
        int lit = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            ImageView star = (ImageView) row.getChildAt(i);
            lit += Shadows.shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.library_icon_02_lightstar ? 1 : 0;
        }
        return lit;
    }

    private static long remarkPosts() {
        // Counts the POST requests to the remark endpoint in the stub server's request log.
        // Callers compare a count taken before an action with one taken after, rather than
        // checking an absolute value.
        return StubServer.requests().stream().filter(r -> r.startsWith("POST") && r.contains("/weixin/user/pt/remark")).count();
    }

    private EvaluationTeacherActivity rateScreen() {
        Intent intent = started(a -> EvaluationTeacherActivity.startThisActivity(a, "t1", "tr101", "c100"));
        EvaluationTeacherActivity rate = open(intent, EvaluationTeacherActivity.class);
        // The screen is treated as loaded once the evaluation layout has four children. Waiting
        // for that keeps the teacher-name assertion from running against an empty screen.
        TestSupport.waitFor("labels and teacher", () -> ((ViewGroup) rate.findViewById(R.id.evaluation_layout)).getChildCount() == 4);
        assertEquals("Emma Wilson", ((TextView) rate.findViewById(R.id.tv_teacher_name)).getText().toString());
        return rate;
    }

    @Test
    public void rateATeacher() {
        List<Intent> rated = TestSupport.listen("action_evaluate_teacher_success");
        EvaluationTeacherActivity rate = rateScreen();
        // Clicking the fourth star gives a four-star rating, which the result screen later shows
        // as 4 lit stars.
        rate.findViewById(R.id.iv_star_4).performClick();
        View root = rate.findViewById(R.id.evaluation_layout);
        clickText(root, "耐心细致");
        // This label is clicked twice, so it toggles back off. Only the first label should reach
        // the stored rating, and the result screen checks exactly that below.
        clickText(root, "课堂有趣");
        clickText(root, "课堂有趣");
        ((EditText) rate.findViewById(R.id.et_suggest)).setText("再多一些对话练习");
        rate.findViewById(R.id.btn_send).performClick();

        // The rated list fills when the success action is broadcast. Waiting on it keeps the toast
        // and started-screen checks from running too early.
        TestSupport.waitFor("the rating is sent", () -> !rated.isEmpty());
        assertTrue(TestSupport.toastShows("评价成功"));
        Intent result = TestSupport.nextStarted(rate);
        assertEquals(TeacherEvaluationResultActivity.class.getName(), result.getComponent().getClassName());
        // The screen finishes only after a delay, and advancing the clock by one second lets that
        // delayed finish run.
        TestSupport.advance(1000);
        assertTrue(rate.isFinishing());

        // The intent the rating screen started is opened directly, so the result screen loads the
        // rating just stored on the stub server.
        TeacherEvaluationResultActivity shown = open(result, TeacherEvaluationResultActivity.class);
        LinearLayout stars = shown.findViewById(R.id.ll_star);
        TestSupport.waitFor("the stored rating", () -> stars.getChildCount() == 5);
        assertEquals(4, litStars(stars));
        assertTrue(TestSupport.showsText(shown.findViewById(R.id.evaluation_layout), "耐心细致"));
        assertFalse(TestSupport.showsText(shown.findViewById(R.id.evaluation_layout), "课堂有趣"));
        assertTrue(TestSupport.showsText(shown.findViewById(R.id.tv_suggest), "再多一些对话练习"));
    }

    @Test
    public void noStarsSendsNothing() {
        EvaluationTeacherActivity rate = rateScreen();
        // Takes the request count before the send. It must stay the same because a send without a
        // star rating is refused before any request goes out.
        long before = remarkPosts();
        clickText(rate.findViewById(R.id.evaluation_layout), "耐心细致");
        rate.findViewById(R.id.btn_send).performClick();
        // A short clock advance lets the refusal toast post before it is checked.
        TestSupport.advance(100);
        assertTrue(TestSupport.toastShows("请给老师星级评价"));
        assertEquals(before, remarkPosts());
        assertNull(TestSupport.nextStarted(rate));
        assertFalse(rate.isFinishing());
    }

    @Test
    public void evaluationResultShowsTheGivenRating() {
        Intent intent = started(a -> TeacherEvaluationResultActivity.startThisActivity(a, "t1", "tr102", "c100"));
        TeacherEvaluationResultActivity shown = open(intent, TeacherEvaluationResultActivity.class);
        LinearLayout stars = shown.findViewById(R.id.ll_star);
        TestSupport.waitFor("the rating", () -> stars.getChildCount() == 5);
        assertEquals(3, litStars(stars));
        ViewGroup labels = shown.findViewById(R.id.evaluation_layout);
        // Three labels wrap into two rows, so the layout's children are row containers rather than
        // the labels themselves.
        assertEquals("three labels, two rows", 2, labels.getChildCount());
        for (String label : new String[]{"耐心细致", "语速适中", "互动很多"}) {
            assertTrue(label, TestSupport.showsText(labels, label));
        }
        assertEquals("多讲点餐厅用语", ((TextView) shown.findViewById(R.id.tv_suggest)).getText().toString());
        assertEquals("Emma Wilson", ((TextView) shown.findViewById(R.id.tv_teacher_name)).getText().toString());
    }

    /**
     * Opens the class note for the given class and train, then waits until bg_view is GONE, which
     * the test takes as the sign that loaded content has replaced it. The controller is returned
     * so callers can drive lifecycle steps such as pause and resume.
     */
    private static ActivityController<TeacherCommentActivity> note(String classId, String trainId) {
        Intent intent = started(a -> TeacherCommentActivity.startThisActivity(a, classId, "c100", trainId, "t1"));
        ActivityController<TeacherCommentActivity> controller = Robolectric.buildActivity(TeacherCommentActivity.class, intent).setup();
        TeacherCommentActivity note = controller.get();
        TestSupport.waitFor("the class note", () -> note.findViewById(R.id.bg_view).getVisibility() == View.GONE);
        return controller;
    }

    @Test
    public void classNoteWithPronunciationAndDictionary() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created during the test, so the player started
        // by the pronunciation click can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String audio = "http://cache.example/audio/introduce-en.mp3";
        // Registers the audio URL with a 1500 ms duration and zero preparation delay.
        // ShadowMediaPlayer needs media info for a data source before a player can use it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1500, 0));

        ActivityController<TeacherCommentActivity> controller = note("i6-cls1", "tr101");
        TeacherCommentActivity note = controller.get();
        View content = note.findViewById(R.id.ll_content);
        assertTrue(TestSupport.showsText(content, "Alice did a great job introducing herself. Watch the linking in \"nice to meet you\" and keep the final consonants clear."));
        assertTrue(TestSupport.showsText(content, "introduce"));
        assertTrue(TestSupport.showsText(content, "v.介绍; 引见; "));
        assertTrue(TestSupport.showsText(content, "Nice to meet you."));
        assertTrue(TestSupport.showsText(content, "I am work designer."));
        assertEquals("Emma Wilson", ((TextView) note.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("Greetings and Introductions", ((TextView) note.findViewById(R.id.tv_sub_title)).getText().toString());
        assertEquals("30天口语突破营", ((TextView) note.findViewById(R.id.tv_remark)).getText().toString());

        // UK pronunciation of the first word: the icon animates while the server's sound plays.
        View firstWord = ((ViewGroup) note.findViewById(R.id.ll_word_content)).getChildAt(0);
        ImageView icon = firstWord.findViewById(R.id.iv_first_symbol);
        firstWord.findViewById(R.id.ll_first_symbol).performClick();
        // With zero preparation delay, a 10 ms advance is enough for the player to prepare and
        // start.
        TestSupport.advance(10);
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(audio), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        // Pausing through the controller runs the real lifecycle callback, which must end
        // playback. Resuming afterwards leaves the screen active for the dictionary checks.
        controller.pause();
        assertEquals("released when the screen pauses", ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
        controller.resume();

        // No dictionary app here: its download page opens.
        TextView dictionary = note.findViewById(R.id.tv_open_ciba);
        // No dictionary app is registered in the package manager, so the label shows the download
        // text and the click opens a web page with ACTION_VIEW.
        assertEquals(note.getString(R.string.download_powerword), dictionary.getText().toString());
        dictionary.performClick();
        Intent page = TestSupport.nextStarted(note);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=com.velberia", page.getDataString());
    }

    @Test
    public void classNoteWithoutSentencesAndInstalledDictionary() {
        ComponentName dictionaryMain = new ComponentName("com.velberia", "com.velberia.Main");
        // Adds an activity for the dictionary package and gives it a MAIN/LAUNCHER filter, so a
        // launcher query for that package resolves. The click is then expected to start exactly
        // that component.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dictionaryMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dictionaryMain, launcher);

        TeacherCommentActivity note = note("i6-cls3", "tr203").get();
        ViewGroup content = note.findViewById(R.id.ll_content);
        // Two children mean the sentence section is left out entirely, which the null lookup of
        // its id confirms.
        assertEquals("feedback and words, no sentence section", 2, content.getChildCount());
        assertNull(note.findViewById(R.id.ll_sentence_content));
        assertTrue(TestSupport.showsText(content, "constructive"));
        assertEquals("Giving Feedback", ((TextView) note.findViewById(R.id.tv_sub_title)).getText().toString());

        TextView dictionary = note.findViewById(R.id.tv_open_ciba);
        assertEquals(note.getString(R.string.open_powerword), dictionary.getText().toString());
        dictionary.performClick();
        assertEquals(dictionaryMain, TestSupport.nextStarted(note).getComponent());
    }

    @Test
    public void classNoteWithoutVocabularyOrMeanings() {
        // A word whose part has no meanings shows the part alone.
        View words = note("i6-cls2", "tr102").get().findViewById(R.id.ll_word_content);
        // Each part of speech is followed by its meanings, each ending in "; ". A part with no
        // meanings shows only the part itself, as the "v." check shows.
        assertTrue(TestSupport.showsText(words, "n.菜单; "));
        assertTrue(TestSupport.showsText(words, "v."));

        // Dave's note has feedback and sentences but no vocabulary.
        TestSupport.loginAs("tok-dave", true);
        TeacherCommentActivity note = note("cls514", "tr202").get();
        ViewGroup content = note.findViewById(R.id.ll_content);
        assertEquals("feedback and sentences", 2, content.getChildCount());
        assertTrue(TestSupport.showsText(content, "Let's move on to the next item."));
        assertEquals("Running a Meeting", ((TextView) note.findViewById(R.id.tv_sub_title)).getText().toString());
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text equals text exactly, not
     * just the first match, so a label that appears twice is clicked twice in one call.
     * contentEquals compares directly against the CharSequence, so styled text still matches.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
