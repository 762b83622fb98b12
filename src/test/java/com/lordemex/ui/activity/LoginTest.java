package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.ScreenText;
import com.lordemex.constant.BaseConstance;
import com.lordemex.manager.LoginManager;
import com.lordemex.net.http.RequestManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Enter on the setup screen against the control-server stand-in. The app keeps its managers in
 * static fields, so the failed and refused logins (which save nothing) run first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    /**
     * Builds the setup screen and accepts the privacy dialog, shown on the first run only (the
     * app's settings helper is a static too, so a later test of this class sees it accepted).
     */
    private static ActivityController<InitlazeActivity> setupScreen() {
        ActivityController<InitlazeActivity> setup = Robolectric.buildActivity(InitlazeActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null) {
            privacy.findViewById(R.id.dialog_condition_btn_OK).performClick();
        }
        return setup;
    }

    @Test
    public void enterAnsweredWithAnHttpErrorSaysItFailed() throws Exception {
        Application app = Host.prepare(true);
        // The stand-in answers 404 under a path it does not serve.
        BaseConstance.BaseUrl = Host.server.baseUrl() + "gone/";
        RequestManager.init().refrushBaseUrl();
        ActivityController<InitlazeActivity> setup = setupScreen();
        setup.get().findViewById(R.id.init_enter).performClick();

        String failed = app.getString(R.string.login_loging_fail);
        assertTrue(Host.runUntil(() -> ScreenText.ofDialog().contains(failed), 5000));
        assertNull(LoginManager.getManager().readLoginInfo());
        setup.pause().stop().destroy();
    }

    @Test
    public void enterRefusedForAnUnknownPadSaysSo() throws Exception {
        Application app = Host.prepare(true);
        Host.server.removeAccount();
        ActivityController<InitlazeActivity> setup = setupScreen();
        setup.get().findViewById(R.id.init_enter).performClick();

        String failed = app.getString(R.string.login_loging_fail);
        assertTrue(Host.runUntil(() -> ScreenText.ofDialog().contains(failed), 5000));
        assertNull(LoginManager.getManager().readLoginInfo());
        assertNull(shadowOf(app).getNextStartedActivity());
        setup.pause().stop().destroy();
    }

    @Test
    public void enterWithThisPadOpensTheMainScreenOnline() throws Exception {
        Application app = Host.prepare(true);
        ActivityController<InitlazeActivity> setup = setupScreen();
        setup.get().findViewById(R.id.init_enter).performClick();

        Intent[] next = new Intent[1];
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 6000));
        assertEquals(MultiActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(setup.get().isFinishing());
        setup.pause().stop().destroy();

        // The main screen: socket host, socket login, the share's groups and the first group's modes.
        MultiActivity main = Robolectric.buildActivity(MultiActivity.class, next[0]).setup().get();
        TextView status = main.findViewById(R.id.tv_status_info);
        assertTrue(Host.runUntil(() -> "Online".contentEquals(status.getText())
                && ScreenText.of(main).contains("Reading"), 8000));
        assertTrue(ScreenText.of(main).contains("Lights\nCurtains\nAir conditioner"));

        // A saved login skips the setup screen on the next start.
        Robolectric.buildActivity(InitlazeActivity.class).setup();
        assertEquals(MultiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
