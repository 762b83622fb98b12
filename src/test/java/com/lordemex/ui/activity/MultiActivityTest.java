/*
 * Runs MultiActivity against the test server after a real login through LoginManager. The setup
 * logs in with the device IMEI, waits for the login flag, builds the activity and waits until the
 * status reads Online, the first group's modes show and no dialog text remains. Every test starts
 * from that state. Tests tap entries by their visible text and then poll with Host.runUntil,
 * because answers arrive later from server requests and pushes. logOut destroys the activity and
 * clears the login so the next test starts logged out.
 */
package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.ScreenText;
import com.lordemex.X2App;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.MessageManager;
import com.lordemex.net.socket.entity.PushMessage;
import com.lordemex.ui.view.SocketDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the control-server stand-in, logged in the way the setup screen does it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiActivityTest {
    private Application app;
    private ActivityController<MultiActivity> controller;
    private MultiActivity main;
    private TextView status;

    /**
     * The combined wait means no alert is left open, so later dialog-text checks see only what the
     * test itself causes.
     */
    @Before
    public void logInAndOpenMainScreen() throws Exception {
        app = Host.prepare(true);
        X2App.getApp().initBeforeStart();
        LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
        assertTrue(Host.runUntil(() -> LoginManager.getManager().isLogin(), 5000));
        controller = Robolectric.buildActivity(MultiActivity.class).setup();
        main = controller.get();
        status = main.findViewById(R.id.tv_status_info);
        // Online, the first group's modes shown, the "loading the share" alert closed.
        assertTrue(Host.runUntil(() -> "Online".contentEquals(status.getText())
                && ScreenText.of(main).contains("Reading") && ScreenText.ofDialog().isEmpty(), 8000));
    }

    @After
    public void logOut() {
        controller.pause().stop().destroy();
        // The app keeps the login and the socket in static managers.
        LoginManager.getManager().clearLogin();
    }

    /**
     * Finds the view by its visible text under the decor view. The selected state marks the active
     * entry.
     */
    private boolean marked(String text) {
        return ScreenText.find(main.getWindow().getDecorView(), text).isSelected();
    }

    @Test
    public void pickedGroupAllOnSwitchesItAndMarksAllOn() {
        // Tapping a group loads its modes. "Half open" showing means the curtains' modes arrived,
        // and "All off" being marked means this group starts switched off.
        ScreenText.tap(main, "Curtains");
        assertTrue(Host.runUntil(() -> ScreenText.of(main).contains("Half open"), 5000));
        assertTrue(marked("All off"));

        ScreenText.tap(main, "All on");
        // The success alert comes first. Then the server's push reloads the group, and only then
        // does the mark move to "All on".
        String switched = app.getString(R.string.public_group_status_success);
        assertTrue(Host.runUntil(() -> ScreenText.ofDialog().contains(switched), 5000));
        // The server's push (group changed) reloads the group, now on.
        assertTrue(Host.runUntil(() -> marked("All on") && !marked("All off"), 5000));
    }

    @Test
    public void sceneTappedTwiceWithin500msRunsOnce() {
        main.findViewById(R.id.ll_left_scene).performClick();
        // Gives the scene list time to show before the number of dialogs is counted.
        Host.run(100);
        int shown = ShadowDialog.getShownDialogs().size();
        // Worked count: with N dialogs shown, the second tap within 500 ms only shows the busy
        // toast, so two taps give N+1 (the result alert). After 600 ms a third tap is accepted and
        // gives N+2 straight away.
        ScreenText.tap(main, "Welcome");
        ScreenText.tap(main, "Welcome");
        assertEquals(app.getString(R.string.public_busy), ShadowToast.getTextOfLatestToast());
        String done = app.getString(R.string.scene_run_success);
        assertTrue(Host.runUntil(() -> ScreenText.ofDialog().contains(done), 5000));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        Host.run(600);
        ScreenText.tap(main, "Welcome");
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withTheServerGoneAControlAsksToReconnectAndRetryReconnects() throws Exception {
        // Stopping the server drops the socket, and the status must change to Offline before the
        // control is tapped.
        Host.server.stop();
        assertTrue(Host.runUntil(() -> "Offline".contentEquals(status.getText()), 5000));
        ScreenText.tap(main, "All off");
        Host.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SocketDialog && dialog.isShowing());

        // A server is prepared again before retrying. Pressing submit must close the dialog at
        // once, and the reconnect then has 10 s to reach Online.
        Host.prepare(true);
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Host.runUntil(() -> "Online".contentEquals(status.getText()), 10000));
    }

    @Test
    public void tappedModeSwitchesTheGroupToIt() {
        ScreenText.tap(main, "Reading");
        String changed = app.getString(R.string.public_group_mode_success);
        assertTrue(Host.runUntil(() -> ScreenText.ofDialog().contains(changed), 5000));
        // Marking the tapped mode must also unmark "All on".
        assertTrue(Host.runUntil(() -> marked("Reading") && !marked("All on"), 5000));
    }

    @Test
    public void automaticSceneTapTurnsItOn() {
        main.findViewById(R.id.ll_left_scene).performClick();
        Host.run(100);
        // "Night light" is an automatic scene. Tapping it must show the auto-run-start text, not
        // the scene-run success text.
        ScreenText.tap(main, "Night light");
        String on = app.getString(R.string.scene_auto_run_start);
        assertTrue(Host.runUntil(() -> ScreenText.ofDialog().contains(on), 5000));
    }

    @Test
    public void pullToRefreshReloadsAndFinishes() {
        ViewGroup refresh = main.findViewById(R.id.refreshLayout);
        // Every event shares one down time. The drag goes from y 10 to y 600 in 40-pixel steps (15
        // moves), pulling the header far enough to start a refresh. The header, child 0, must be
        // visible right after release and hidden once the reload ends.
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 600, 0));
        View header = refresh.getChildAt(0);
        assertTrue(header.isShown());
        assertTrue(Host.runUntil(() -> !header.isShown(), 5000));
    }

    @Test
    public void logoutAsksThenGoesBackToTheSetupScreenWithTheLoginCleared() {
        main.findViewById(R.id.iv_home_back).performClick();
        // The back icon opens a confirmation. Its positive button must clear the login, finish
        // this screen and start the setup screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertFalse(LoginManager.getManager().isLogin());
        assertTrue(main.isFinishing());
        assertEquals(InitlazeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverPushesShowOnScreen() {
        // A scene push while no share is loaded asks for nothing.
        X2App.getApp().clearShareInfo();
        PushMessage scene = new PushMessage();
        scene.type = MessageManager.TYPE_SCENE;
        scene.function = MessageManager.FUNCTION_SCENE_STATU_CHANGE;
        scene.type_value = "60001";
        MessageManager.getInstance().push(scene);

        // The scene tab is opened first so that the share change shows as "Night light" leaving
        // the list.
        main.findViewById(R.id.ll_left_scene).performClick();
        Host.server.changeShare();
        assertTrue(Host.runUntil(() -> !ScreenText.of(main).contains("Night light"), 5000));
        // These run in order on one login: the end of the share must bring up the token-reconfig
        // dialog, and the kick-out must then clear the login.
        Host.server.endShare();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_token_reconfig) != null, 5000));
        Host.server.kickOut();
        assertTrue(Host.runUntil(() -> !LoginManager.getManager().isLogin(), 5000));
    }

    @Test
    public void expiredTokenShowsItsDialogThenLogsOut() {
        Host.server.expireToken();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_token_reconfig) != null, 5000));
        // The click clears the login and finishes the screen at once, so both are checked without
        // waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_token_reconfig).performClick();
        assertFalse(LoginManager.getManager().isLogin());
        assertTrue(main.isFinishing());
    }
}
