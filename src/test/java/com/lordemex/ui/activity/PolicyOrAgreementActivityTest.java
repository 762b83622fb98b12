/*
 * Opens the setup screen, clicks each of its two links and builds PolicyOrAgreementActivity from
 * the intent that the setup screen started. It checks the page title, and that the full text
 * starts with that title, has numbered sections 1 to 5 separated by blank lines, and holds no
 * literal backslash-n pairs. The back button must finish the page. Last, it checks that the setup
 * window hides navigation again after the system bars reappear.
 */
package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lordemex.Host;
import com.lordemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user agreement and privacy policy links of the setup screen. */
@RunWith(RobolectricTestRunner.class)
public class PolicyOrAgreementActivityTest {

    @Test
    public void linksOpenTheirTitleAndFullTextAndBackCloses() throws Exception {
        Host.prepare(false);
        InitlazeActivity setup = Robolectric.buildActivity(InitlazeActivity.class).setup().get();
        // links and titles are parallel arrays: clicking links[i] must open a page titled
        // titles[i].
        int[] links = {R.id.tv_user_agreement, R.id.tv_private};
        String[] titles = {"User Agreement", "Privacy Policy"};
        for (int i = 0; i < 2; i++) {
            setup.findViewById(links[i]).performClick();
            PolicyOrAgreementActivity page = Robolectric.buildActivity(PolicyOrAgreementActivity.class,
                    shadowOf(setup).getNextStartedActivity()).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
            String text = ((TextView) page.findViewById(R.id.dialog_condition_txt_text)).getText().toString();
            // In Java, "\\n" is a backslash followed by n. Text whose escapes were never turned
            // into line breaks fails this check.
            assertTrue(text, text.startsWith(titles[i] + "\n\n1.") && text.contains("\n\n5.") && !text.contains("\\n"));

            page.findViewById(R.id.toolbar_back).performClick();
            assertTrue(page.isFinishing());
        }

        // Back on the setup screen, system bars shown again are hidden again on its own window.
        View decor = setup.getWindow().getDecorView();
        // Clearing every flag and dispatching the change must lead the setup screen to set the
        // hide-navigation flag again. The mask checks that one flag alone.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
