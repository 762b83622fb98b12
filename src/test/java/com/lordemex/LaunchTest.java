package com.lordemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.lordemex.ui.activity.InitlazeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSetupScreenWithPrivacyDialogOnFirstRun() throws Exception {
        Application app = Host.prepare(false);
        assertTrue(app instanceof X2App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitlazeActivity.class.getName(), launch.getComponent().getClassName());

        InitlazeActivity activity = Robolectric.buildActivity(InitlazeActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.private_policy_tab));
        assertTrue(activity.findViewById(R.id.init_img_qr).isShown());
    }
}
