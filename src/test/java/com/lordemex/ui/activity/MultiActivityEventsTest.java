/*
 * Drives MultiActivity only through events posted on the shared bus and reads back the views those
 * events change. Each test gets a fresh activity from open(), and post() follows every event with
 * a short idle of the main looper so work queued on the main thread has run before the assertions.
 * The socket test maps each SocketEvent code to a status string. The group tests post a group and
 * then its mode list, and check which entry is selected. The last test puts an empty share on the
 * app object and checks that both empty-data hints appear.
 */
package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.ScreenText;
import com.lordemex.X2App;
import com.lordemex.entity.GroupEntity;
import com.lordemex.entity.GroupModeEntity;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.ottobus.event.SocketEvent;
import com.lordemex.ui.view.SocketDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the main screen's jobs rest on, driven by the events the managers post, with no login
 * and no socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiActivityEventsTest {
    private Application app;
    private MultiActivity main;

    /**
     * Runs before every test. setup() takes the activity through create, start and resume, and the
     * tests rely on it receiving bus events from then on.
     */
    @Before
    public void open() throws Exception {
        app = Host.prepare(false);
        main = Robolectric.buildActivity(MultiActivity.class).setup().get();
    }

    /**
     * Posting alone may leave the screen unchanged if the subscriber hands work to the main
     * thread. Idling the main looper for 50 ms of Robolectric time runs those tasks, including any
     * delayed by up to 50 ms, before the caller asserts.
     */
    private void post(Object event) {
        BusProvider.getInstance().post(event);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Finds the view by its visible text anywhere under the decor view. Its selected state is how
     * the list shows the active entry.
     */
    private boolean marked(String text) {
        return ScreenText.find(main.getWindow().getDecorView(), text).isSelected();
    }

    /**
     * Each name is used as both the mode id and the label, and every mode is put in group "g" to
     * match the group the tests post. So a lastRunGroupModeId of "Relax" refers to the entry
     * labelled "Relax".
     */
    private static List<GroupModeEntity> modes(String... names) {
        List<GroupModeEntity> modes = new ArrayList<>();
        for (String name : names) {
            GroupModeEntity mode = new GroupModeEntity();
            mode.groupModeId = name;
            mode.groupId = "g";
            mode.modeName = name;
            modes.add(mode);
        }
        return modes;
    }

    @Test
    public void socketEventsSetTheStatusText() {
        TextView status = main.findViewById(R.id.tv_status_info);
        // codes and texts are parallel arrays, and codes[i] must produce texts[i]. For example,
        // codes 2 and 6 both give the online text, while 1, 3, 12 and 7 all give the offline text.
        int[] codes = {-1, 0, 2, 1, 6, 3, 12, 7};
        int[] texts = {R.string.toolbar_tip_state_connect, R.string.toolbar_tip_state_validate,
                R.string.toolbar_tip_state_online, R.string.toolbar_tip_state_offline,
                R.string.toolbar_tip_state_online, R.string.toolbar_tip_state_offline,
                R.string.toolbar_tip_state_offline, R.string.toolbar_tip_state_offline};
        for (int i = 0; i < codes.length; i++) {
            post(new SocketEvent(codes[i]));
            assertEquals("code " + codes[i], app.getString(texts[i]), status.getText().toString());
        }
        // Only the latest toast is checked, so this passes when the last of the codes above that
        // shows a toast shows the timeout text.
        assertEquals(app.getString(R.string.socket_conn_timeout), ShadowToast.getTextOfLatestToast());

        // A LoginEvent carrying 600200 must open a dialog that contains the token-reconfig text.
        post(new LoginEvent(600200));
        assertTrue(ScreenText.ofDialog().contains(app.getString(R.string.dialog_token_reconfig)));
    }

    @Test
    public void modeListMarksTheActiveEntry() {
        GroupEntity group = new GroupEntity();
        group.groupId = "g";
        group.name = "Lights";
        group.switchStatus = 1;
        // With switchStatus 1 and a lastRunGroupModeId that matches no mode, "All on" must be the
        // marked entry. The joined-text check shows that "All off" and "All on" come before the
        // named modes.
        group.lastRunGroupModeId = "0";
        post(new ShareEvent(3).setGroup(group));
        post(new ShareEvent(12).setGroupModeList(modes("Reading", "Relax", "Night")));
        assertTrue(ScreenText.of(main).contains("All off\nAll on\nReading"));
        assertTrue(marked("All on"));
        assertFalse(marked("All off"));

        // The group posted earlier is changed in place and only the mode list is posted again. The
        // test relies on the screen judging the list against the group's new id.
        group.lastRunGroupModeId = "Relax";
        post(new ShareEvent(12).setGroupModeList(modes("Reading", "Relax", "Night")));
        assertTrue(marked("Relax"));
        assertFalse(marked("All on"));

        // A pushed mode change marks that mode; one of another group's modes changes nothing.
        ShareEvent pushed = new ShareEvent(14);
        pushed.setGroupModeId("Night");
        post(pushed);
        assertTrue(marked("Night"));
        assertFalse(marked("Relax"));
        // "Cool" matches no mode in the list, so "Night" must stay marked.
        pushed = new ShareEvent(14);
        pushed.setGroupModeId("Cool");
        post(pushed);
        assertTrue(marked("Night"));
    }

    @Test
    public void withTheSocketDownControlsAskToReconnectInsteadOfSending() {
        GroupEntity group = new GroupEntity();
        group.groupId = "g";
        group.name = "Lights";
        post(new ShareEvent(3).setGroup(group));
        post(new ShareEvent(12).setGroupModeList(modes("Reading")));
        // Both a group switch control and a mode entry are tried. Each tap must show a new
        // SocketDialog, compared by identity with the latest dialog before the tap, so a dialog
        // from the previous iteration does not count.
        for (String control : new String[] {"All on", "Reading"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            ScreenText.tap(main, control);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue(control, ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof SocketDialog);
        }
        // A request would have shown its progress alert at once.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof SweetAlertDialog);
        }
    }

    @Test
    public void aShareWithoutGroupsOrScenesShowsTheHints() {
        // The empty share is set directly on the app object, and ShareEvent(0) makes the screen
        // read it. The scene hint is checked only after switching to the scene tab.
        PadShareEntity share = new PadShareEntity();
        share.dataList = new ArrayList<>();
        X2App.getApp().setShareInfo(share);
        post(new ShareEvent(0));
        assertTrue(ScreenText.of(main).contains(app.getString(R.string.general_no_group_data)));
        main.findViewById(R.id.ll_left_scene).performClick();
        assertTrue(ScreenText.of(main).contains(app.getString(R.string.general_no_scene_data)));
    }
}
