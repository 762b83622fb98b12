/*
 * Drives the feedback screen the way a user reaches it. Before each test, the setup screen is
 * built and its feedback link clicked, and FeedBackActivity is then built from the intent that
 * click started, so each test gets a fresh activity. The tests check the category spinner and
 * contact lines, the 150-character limit with its counter and toast, the progress-then-success
 * dialog that closes the screen on the looper's clock, and the refusal of an empty submission. The
 * shows helper finds dialog labels by text when their view ids are not known.
 */
package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lordemex.Host;
import com.lordemex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Feedback, opened from the setup screen's Feedback link. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Built anew before each test, and every test reads its views through it.
     */
    private FeedBackActivity feedback;

    @Before
    public void openFromSetupScreen() throws Exception {
        Host.prepare(false);
        InitlazeActivity setup = Robolectric.buildActivity(InitlazeActivity.class).setup().get();
        setup.findViewById(R.id.tv_feedback).performClick();
        // getNextStartedActivity returns the intent the feedback click queued, so the activity
        // gets whatever extras the setup screen put there rather than an empty intent.
        feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
    }

    /**
     * Casts without checking, so the id must name a TextView or a subclass of it.
     */
    private String text(int id) {
        return ((TextView) feedback.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns true as soon as v or any descendant is a TextView whose text
     * equals label. Views that are not groups end the loop at once because the instanceof check
     * fails.
     */
    private static boolean shows(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void submitShowsProgressThenSuccessAndCloses() {
        Spinner categories = feedback.findViewById(R.id.sp_problem_category);
        // The spinner must hold as many entries as the category array, and its default selection
        // must be the first category.
        assertEquals(feedback.getResources().getStringArray(R.array.problem_categorys).length, categories.getCount());
        assertEquals("Login and account", categories.getSelectedItem());
        assertEquals("Service e-mail: support@feedback.example", text(R.id.feedback_email));
        assertEquals("Service phone: 000-00000000", text(R.id.feedback_phone));

        ((EditText) feedback.findViewById(R.id.et_detail_feedback)).setText("The lights flicker");
        // The counter shows typed characters over the limit, so the 18-character sentence gives
        // 18/150.
        assertEquals("18/150", text(R.id.tv_text_count));
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        // The click must show a dialog at once, before the clock moves.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Please wait…"));
        // idleFor advances the main looper's clock by one second and runs what is due. The same
        // dialog then shows the success text while the screen stays open, and the next second
        // dismisses the dialog and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shows(dialog.getWindow().getDecorView(), "Success"));
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isShowing());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void textIsCutAt150CharactersWithAToast() {
        EditText text = feedback.findViewById(R.id.et_detail_feedback);
        text.setText("x".repeat(150));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Exactly 150 characters raised no toast, but two more go past the limit. The field keeps
        // the first 150, the counter stays full and the limit toast appears.
        text.append("yz");
        assertEquals("x".repeat(150), text.getText().toString());
        assertEquals("150/150", text(R.id.tv_text_count));
        assertEquals("Feedback can be at most 150 characters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        assertEquals("Please describe the problem first", ShadowToast.getTextOfLatestToast());
        // Only SweetAlertDialog instances count here, and none may appear for an empty text.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SweetAlertDialog));
        assertFalse(feedback.isFinishing());
    }
}
