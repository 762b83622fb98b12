package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.constant.BaseConstance;
import com.lordemex.manager.LoginManager;
import com.lordemex.net.http.RequestManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.server.ControlServer;

/**
 * The screen saver: the main screen's minute tick opens it once the pad has been idle for the
 * server's standby time and the server has images; it turns them and closes on a tap or a share
 * change. The stand-in's times are shortened (standby 3 s, rotation 1 s) so the test need not idle
 * for a minute: the idle rule reads the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundActivityTest {
    private static final int IMAGE_1 = 0x285aa0;
    private static final int IMAGE_2 = 0xc87828;

    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The app's managers and bus are static: screens left from a test would answer the next one's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
    }

    /** The stand-in on its data with short saver times (or no images), logged in, on the main screen. */
    private ActivityController<MultiActivity> mainScreen(boolean images) throws Exception {
        app = Host.prepare(false);
        Path home = Paths.get(ControlServer.DEFAULT_DATA_FILE).toAbsolutePath().getParent();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(home.resolve("server-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject saver = data.getAsJsonObject("screenSaver");
        saver.addProperty("standbyTime", 3000);
        saver.addProperty("rotationTime", 1000);
        if (!images) {
            saver.add("images", new JsonArray());
        }
        Path dir = Files.createTempDirectory("saver");
        Files.write(dir.resolve("data.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        Files.createSymbolicLink(dir.resolve("images"), home.resolve("images"));
        if (Host.server != null) {
            Host.server.stop();
        }
        Host.server = ControlServer.start(dir.resolve("data.json").toString());
        BaseConstance.BaseUrl = Host.server.baseUrl();
        RequestManager.init().refrushBaseUrl();
        LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
        assertTrue(Host.runUntil(() -> LoginManager.getManager().isLogin(), 5000));
        ActivityController<MultiActivity> main = Robolectric.buildActivity(MultiActivity.class).setup();
        screens.add(main);
        Host.run(1500);
        return main;
    }

    /** The minute broadcast; returns the screen the app started on it, if any. */
    private Intent tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.run(100);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the screen the app started, over the paused main screen, as the system would. */
    private RoundActivity open(ActivityController<MultiActivity> main, Intent intent) {
        assertEquals(RoundActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<RoundActivity> saver = Robolectric.buildActivity(RoundActivity.class, intent).setup();
        screens.add(0, saver);
        return saver.get();
    }

    /** The colour in the middle of what the screen draws. */
    private static int shown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void idleMainScreenOpensSaverThatTurnsImagesAndClosesOnTap() throws Exception {
        ActivityController<MultiActivity> main = mainScreen(true);
        Host.run(2000);
        // A touch on the screen is activity: idle counts again from it.
        long now = SystemClock.uptimeMillis();
        main.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 400, 0));
        main.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 600, 400, 0));
        assertNull("touched just now", tick());
        Host.run(3100);
        RoundActivity saver = open(main, tick());
        assertTrue(Host.runUntil(() -> shown(saver) == IMAGE_1, 5000));
        assertTrue(Host.runUntil(() -> shown(saver) == IMAGE_2, 3000));
        ((View) saver.findViewById(R.id.item_image).getParent()).performClick();
        assertTrue(saver.isFinishing());
        screens.remove(0).close();
        main.start().resume();
        assertNull("idle counts again from the return to the main screen", tick());
    }

    @Test
    public void shareChangeClosesSaver() throws Exception {
        ActivityController<MultiActivity> main = mainScreen(true);
        Host.run(2000);
        RoundActivity saver = open(main, tick());
        Host.server.changeShare();
        assertTrue(Host.runUntil(saver::isFinishing, 3000));
    }

    @Test
    public void noImagesKeepsSaverClosed() throws Exception {
        mainScreen(false);
        Host.run(2000);
        assertNull(tick());
    }
}
