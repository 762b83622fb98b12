/*
 * Logs in through LoginManager with the pad's IMEI and waits for the login to finish. It then
 * builds HomeActivity and checks that its vertical tab column lists exactly the three group names.
 * Next it has Host.server change the share, waits until the app holds a new share object, and
 * checks that the tabs still list the same groups.
 */
package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * HomeActivity, the groups-only main screen, started directly after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Compared as a list, so both order and count matter: top tab first.
     */
    private static final List<String> GROUPS = List.of("Lights", "Curtains", "Air conditioner");

    @Test
    public void groupTabsComeFromTheShareDataAlsoAfterTheShareChanges() throws Exception {
        Host.prepare(true);
        LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
        assertTrue(Host.runUntil(() -> LoginManager.getManager().isLogin(), 5000));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        VerticalTabLayout tabs = activity.findViewById(R.id.home_left_tab);
        assertTrue(Host.runUntil(() -> GROUPS.equals(titles(tabs)), 5000));

        // The account shares groups and scenes; the reload after the push asks for groups only.
        PadShareEntity before = X2App.getApp().getShareInfo();
        Host.server.changeShare();
        // A reference comparison, so any new PadShareEntity object counts as the push having
        // arrived, even if its content is equal.
        assertTrue(Host.runUntil(() -> X2App.getApp().getShareInfo() != before, 5000));
        // Gives the screen 200 ms to rebuild its tabs from the new share before they are read.
        Host.run(200);
        assertEquals(GROUPS, titles(tabs));
    }

    private static List<String> titles(VerticalTabLayout tabs) {
        List<String> titles = new ArrayList<>();
        // Walks indices until getTabAt returns null, so no tab count is needed, and an empty
        // layout gives an empty list.
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            titles.add(tabs.getTabAt(i).getTitleView().getText().toString());
        }
        return titles;
    }
}
