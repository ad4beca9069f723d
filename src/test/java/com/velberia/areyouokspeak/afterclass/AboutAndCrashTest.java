/*
 * Checks, under Robolectric and against the stub server that TestSupport.server starts once for
 * the class, that each debug button on the about screen starts the expected activity with fixed
 * extras, and that the crash screen shows its data-bound layout with a visible message.
 */
package com.velberia.areyouokspeak.afterclass;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.AboutActivity;
import com.velberia.areyouokspeak.ChooseClassInfoActivity;
import com.velberia.areyouokspeak.CrashCatchActivity;
import com.velberia.areyouokspeak.EvaluationTeacherActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ShareActivity;
import com.velberia.areyouokspeak.TeacherCommentActivity;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.databinding.ActivityCrashCatchBinding;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 26 and 27: the about (debug) screen's buttons and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndCrashTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Clicks the button on the set-up about screen, takes the next intent that screen started from
     * TestSupport.nextStarted, and fails unless its component class is the one in opens. The
     * intent is returned so callers can check its extras. The checks run one click at a time, so
     * each check reads the intent from its own click.
     */
    private static Intent click(AboutActivity about, int button, Class<?> opens) {
        about.findViewById(button).performClick();
        Intent next = TestSupport.nextStarted(about);
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aboutButtonsOpenTheirScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The share screen gets its camp and train ids as string extras, and these fixed values
        // are the ones the about screen's button puts in.
        Intent share = click(about, R.id.choose_class, ShareActivity.class);
        assertEquals("5aa0eed1bdeacb1b200c8ed2", share.getStringExtra("campId"));
        assertEquals("5b2d4af4fa8ef53dbdd8c225", share.getStringExtra("trainId"));
        click(about, R.id.bind_mobile, ChooseClassInfoActivity.class);
        click(about, R.id.evaluation_teacher, EvaluationTeacherActivity.class);
        Intent note = click(about, R.id.view_comment, TeacherCommentActivity.class);
        // Both ids arrive as strings, including the zero class id, so getStringExtra reads them
        // and the comparison is against the text "0".
        assertEquals("0", note.getStringExtra("classId"));
        assertEquals("2128", note.getStringExtra("teacherId"));
    }

    @Test
    public void crashScreenShowsItsBoundLayout() {
        CrashCatchActivity crash = Robolectric.buildActivity(CrashCatchActivity.class).setup().get();
        ViewGroup content = crash.findViewById(android.R.id.content);
        // The activity's layout is the last child of the content frame. DataBindingUtil.getBinding
        // returns null unless that view was inflated through data binding, so the null check in
        // the next assertion also shows the layout is bound.
        ActivityCrashCatchBinding binding = DataBindingUtil.getBinding(content.getChildAt(content.getChildCount() - 1));
        assertTrue(binding != null && binding.tv.isShown());
        assertEquals("抱歉，程序出现了异常，请重新打开应用", binding.tv.getText().toString());
    }
}
