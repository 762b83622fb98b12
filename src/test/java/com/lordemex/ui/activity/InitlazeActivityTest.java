/*
 * Exercises the setup screen with a fresh app and fresh preferences in each test. It covers the
 * privacy dialog and its remembered consent, the pad information, the QR code (decoded back to
 * check that it carries the IMEI) and the network line driven by Wi-Fi broadcasts. It also covers
 * the hidden server picker opened by three logo taps, the Wi-Fi permission flow with its one-day
 * memory of a denial, and the hidden exit by six quick taps. Most tests start through consented so
 * that the dialog is out of the way.
 */
package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.constant.BaseConstance;
import com.lordemex.manager.SettingManager;
import com.lordemex.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/**
 * The setup screen's own jobs (the login itself is tested with the server). com.lordemex.utils is
 * instrumented so that SPUtils's System.currentTimeMillis follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordemex.utils")
public class InitlazeActivityTest {
    /**
     * Granted in networkLineFollowsWifiBroadcasts before the screen is built.
     */
    private static final String[] WIFI = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};
    /**
     * The application Host.prepare returns; tests grant permissions and send broadcasts through
     * it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare(false);
        // SPUtils keeps the first test's preferences in a static; each test starts as a fresh install.
        java.lang.reflect.Field sp = SPUtils.class.getDeclaredField("sInstance");
        sp.setAccessible(true);
        // The target object is null because the field is static.
        sp.set(null, null);
    }

    private InitlazeActivity start() {
        return Robolectric.buildActivity(InitlazeActivity.class).setup().get();
    }

    /** First start, OK in the privacy dialog. */
    private InitlazeActivity consented() {
        InitlazeActivity a = start();
        // Relies on setUp having cleared the saved consent, so the latest dialog is the privacy
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_condition_btn_OK).performClick();
        return a;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals label
     * exactly, or null when none does.
     */
    private static View withText(View v, String label) {
        if (v instanceof TextView && label.equals(text(v))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void privacyDialogTabsShowBothTextsAndCancelClosesWithoutRemembering() {
        InitlazeActivity a = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.dialog_condition_txt_text);
        // The first tab is selected at the start, so the content begins with the agreement, and
        // clicking the second tab swaps the policy text into the same TextView.
        assertTrue(text(content).startsWith("User Agreement\n\n1."));
        ((TabLayout) dialog.findViewById(R.id.private_policy_tab)).getTabAt(1).view.performClick();
        assertTrue(text(content).startsWith("Privacy Policy\n\n1."));

        dialog.findViewById(R.id.dialog_condition_btn_CANCEL).performClick();
        assertTrue(a.isFinishing());
        start();
        // Cancel saved nothing, so a second start shows a new privacy dialog.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void okRemembersConsentSoTheNextStartSkipsTheDialog() {
        InitlazeActivity a = consented();
        assertEquals("IMEI: " + Host.IMEI, text(a.findViewById(R.id.init_tv_imei)));

        // Forgets earlier dialogs, so a null latest dialog proves that the second start showed
        // none.
        ShadowDialog.reset();
        InitlazeActivity again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("IMEI: " + Host.IMEI, text(again.findViewById(R.id.init_tv_imei)));
    }

    @Test
    public void showsPadInfoAndTheQrOpensLargeUntilATap() throws Exception {
        InitlazeActivity a = consented();
        assertEquals("Version 1.0.0-1 (Release 20230509)", text(a.findViewById(R.id.version)));
        a.findViewById(R.id.init_img_qr).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        BiggerViewActivity b = Robolectric.buildActivity(BiggerViewActivity.class, big).setup().get();

        // Reads every pixel of the enlarged image for ZXing. PURE_BARCODE tells the reader that
        // the image holds only the code, so it does not search for it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) b.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Map<DecodeHintType, Object> pure = Collections.singletonMap(DecodeHintType.PURE_BARCODE, true);
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))), pure).getText();
        // The payload is the failure message, so a mismatch shows what the code held.
        assertTrue(payload, payload.contains("\"imei\":\"" + Host.IMEI + "\""));

        b.findViewById(R.id.image).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void networkLineFollowsWifiBroadcasts() {
        shadowOf(app).grantPermissions(WIFI);
        InitlazeActivity a = consented();
        TextView net = a.findViewById(R.id.init_tv_state);
        // The permissions were granted before the screen started, so its first network line
        // already names the Wi-Fi.
        assertEquals("Network: RoomWiFi", text(net));

        wifiBroadcast(false);
        assertEquals("Network: No Wi-Fi", text(net));
        wifiBroadcast(true);
        assertEquals("Network: RoomWiFi", text(net));
    }

    private void wifiBroadcast(boolean connected) {
        // One flag picks both the detailed and the coarse state, so the two always agree.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Broadcasts are delivered on the main looper, and idling it runs the receiver before the
        // caller reads the line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeLogoTapsOpenTheServerPickerAndTheChoiceIsKept() {
        InitlazeActivity a = consented();
        View logoArea = a.findViewById(R.id.liLogoArea);
        logoArea.performClick();
        logoArea.performClick();
        // After two taps the latest dialog is still the dismissed privacy one, so nothing new is
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        logoArea.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        // withText returns null when no option has this label, and the click then throws.
        withText(picker.getWindow().getDecorView(), "Test server").performClick();
        assertFalse(picker.isShowing());
        // The choice shows at once in the static base URL and the saved server index, and a new
        // start of the screen shows the test logo.
        assertEquals("https://test.server.example:12010/", BaseConstance.BaseUrl);
        assertEquals(1, SettingManager.getManager().getLastServer());
        ImageView logo = start().findViewById(R.id.logoTest);
        assertEquals(R.drawable.ic_logo_test, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wifiButtonAsksForPermissionsThenOpensWifiSettings() {
        InitlazeActivity a = consented();
        a.findViewById(R.id.init_tv_set).performClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // The permissions the screen asked for are granted and reported with an all-zero array,
        // which is PERMISSION_GRANTED for each.
        shadowOf(app).grantPermissions(asked);
        // Clears earlier intents, so the next started activity is the one the permission result
        // opens.
        shadowOf(app).clearNextStartedActivities();
        a.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiDenialIsRememberedForADay() {
        InitlazeActivity a = consented();
        View wifi = a.findViewById(R.id.init_tv_set);
        wifi.performClick();
        // Kept to compare identity, because a click that asks again records a new request object.
        Object request = shadowOf(a).getLastRequestedPermission();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Minus one is PERMISSION_DENIED for each of the three permissions.
        a.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});

        ShadowToast.reset();
        wifi.performClick();
        assertEquals("Wi-Fi and location permissions are needed", ShadowToast.getTextOfLatestToast());
        // Within the day a click only shows a toast, and the last request is still the same
        // object, so nothing new was asked.
        assertSame(request, shadowOf(a).getLastRequestedPermission());

        // A full day on Robolectric's clock lets the remembered denial expire, so the next click
        // asks again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(86400));
        wifi.performClick();
        assertNotSame(request, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void sixQuickTapsOnTheExitAreaCloseTheAppButSpreadTapsDoNot() throws Exception {
        InitlazeActivity a = consented();
        // The exit area is taken as the last child of the layout's root, so this depends on the
        // layout's child order.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        View exitArea = root.getChildAt(root.getChildCount() - 1);
        // Allows every permission check but turns System.exit into a SecurityException. The test
        // can then see the exit without the JVM ending, and the finally block removes the manager
        // again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The screen reads the wall clock: one tap, 3 s, five taps are six taps but not within 3 s.
            assertFalse(exits(exitArea));
            // After this pause the first tap falls outside the 3-second window; the next five
            // quick taps stay below six, and only the sixth exits.
            Thread.sleep(3000);
            for (int i = 0; i < 5; i++) {
                assertFalse(exits(exitArea));
            }
            assertTrue(exits(exitArea));
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * Returns true only when the click's exception, or any cause in its chain, is a
     * SecurityException, which covers a click path that wraps it. Any other failure is thrown
     * again.
     */
    private static boolean exits(View v) {
        try {
            v.performClick();
            return false;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    return true;
                }
            }
            throw e;
        }
    }
}
