/*
 * Robolectric tests that drive AboutActivity to check the behaviour it gets from its base screen.
 * TestSupport.server runs once before the class, and TestSupport.advance is called between steps
 * before delayed UI is checked. The first test walks through the title bar, loading dialog,
 * no-network view, retry and back. The second checks which layout each toast type uses, and the
 * third checks the one- and two-button dialogs and the order of button callbacks.
 */
package com.velberia.areyouokspeak;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velberia.areyouokspeak.databinding.ToastFailLayoutBinding;
import com.velberia.areyouokspeak.databinding.ToastSuccessLayoutBinding;
import com.velberia.areyouokspeak.dialog.CustomDialogFragment;
import com.velberia.areyouokspeak.util.CustomToast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 2: the base screen's title bar, loading dialog, no-network view, custom toasts and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void titleLoadingNoNetworkAndRetry() {
        // setup() drives the activity through create, start and resume, so the title bar is
        // already laid out.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", ((TextView) activity.findViewById(R.id.common_title_bar_left_button_new)).getText().toString());
        LinearLayout tools = activity.findViewById(R.id.ll_right_tools);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertTrue(TestSupport.showsText(tools, activity.getString(R.string.str_feedback)));

        // The loading dialog is expected to be shown after 100 and hidden after a further 2000,
        // 2100 in all.
        TestSupport.advance(100);
        assertTrue("loading dialog shows", ShadowDialog.getLatestDialog().isShowing());
        TestSupport.advance(2000);
        assertFalse("loading dialog hidden", ShadowDialog.getLatestDialog().isShowing());
        View retry = activity.findViewById(R.id.tv_retry);
        assertNotNull("no-network view shown", retry);
        // choose_class being absent shows that the no-network view has replaced the page's own
        // layout.
        assertTrue(activity.findViewById(R.id.choose_class) == null);

        retry.performClick();
        TestSupport.advance(10);
        // After retry the layout is back, and the latest toast uses the fail layout.
        assertNotNull("layout put back", activity.findViewById(R.id.choose_class));
        assertTrue(DataBindingUtil.getBinding(ShadowToast.getLatestToast().getView()) instanceof ToastFailLayoutBinding);

        activity.findViewById(R.id.iv_back).performClick();
        // The back button in the title bar finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastTypesPickTheirLayouts() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Type 2 maps to the success layout.
        CustomToast.show(activity, "done", 2);
        Toast success = ShadowToast.getLatestToast();
        assertTrue(DataBindingUtil.getBinding(success.getView()) instanceof ToastSuccessLayoutBinding);
        // Type 1 maps to the fail layout, and the message text must show in it.
        CustomToast.show(activity, "failed", 1);
        assertTrue(DataBindingUtil.getBinding(ShadowToast.getLatestToast().getView()) instanceof ToastFailLayoutBinding);
        assertTrue(TestSupport.showsText(ShadowToast.getLatestToast().getView(), "failed"));
    }

    @Test
    public void dialogWithOneOrTwoButtons() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Both dialogs share this listener, so the final check expects exactly one confirm and
        // then one cancel, in click order.
        List<String> clicks = new ArrayList<>();
        CustomDialogFragment.OnDialogButtonClickListener listener = new CustomDialogFragment.OnDialogButtonClickListener() {
            @Override
            public void onConfirm() {
                clicks.add("confirm");
            }

            @Override
            public void onCancel() {
                clicks.add("cancel");
            }
        };
        CustomDialogFragment one = CustomDialogFragment.newInstance(CustomDialogFragment.DIALOG_TYPE_ONE, "T", "C", "OK", "No");
        one.setOnDialogButtonClickListener(listener);
        one.show(activity.getSupportFragmentManager(), "one");
        TestSupport.advance(10);
        Dialog dialog = one.getDialog();
        // The fragment's dialog must be the one Robolectric last saw shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(TestSupport.showsText(dialog.getWindow().getDecorView(), "C"));
        // DIALOG_TYPE_ONE hides the cancel button even though a cancel text was given.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestSupport.advance(10);
        // Confirm calls the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());

        CustomDialogFragment two = CustomDialogFragment.newInstance(CustomDialogFragment.DIALOG_TYPE_TWO, "T", "C", "OK", "No");
        two.setOnDialogButtonClickListener(listener);
        two.show(activity.getSupportFragmentManager(), "two");
        TestSupport.advance(10);
        View cancel = two.getDialog().findViewById(R.id.tv_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // No advance follows, so onCancel must run during performClick itself.
        cancel.performClick();
        assertEquals("[confirm, cancel]", clicks.toString());
    }
}
