/*
 * Tests the music manager singleton against a registered player in three situations: calls go out
 * through a Binder proxy and the getters read back what was set, the player's callbacks reach the
 * listeners set on the manager, and with no player registered every call does nothing while the
 * getters return defaults. Before each test, both static singleton fields are cleared by
 * reflection. Each test then registers the player or skips it, gets the manager, and idles the
 * main looper so the binding completes before any call is made.
 */
package com.cyratra.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Looper;

import com.cyratra.music.api.RemoteMusicOptionImp;
import com.cyratra.music.api.RemoteMusicOptionManger;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.player.MusicPlayerService;

/**
 * RemoteMusicOptionManger drives the music player over Binder, and the player's callbacks
 * reach the listeners registered on the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteMusicOptionMangerTest {
    /**
     * One Robolectric application is used both to register the player and to build the manager, so
     * the bind happens inside this context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearSingletons() throws Exception {
        // The manager and its Imp are process-wide singletons; each test starts as a fresh process.
        setStatic(RemoteMusicOptionManger.class, "instance", null);
        // Both fields are cleared, because the Imp instance from an earlier test would otherwise
        // keep that test's connection.
        setStatic(RemoteMusicOptionImp.class, "instance", null);
    }

    @Test
    public void callsReachThePlayerThroughParcels() throws Exception {
        MusicPlayerService.register(app);
        RemoteMusicOptionManger manager = RemoteMusicOptionManger.getInstance(app);
        // Robolectric delivers the service connection on the main looper, so remoteService is only
        // set after this idle.
        idle();
        // The player is another process, so the Imp holds a Proxy, not the player's Stub.
        Field remote = RemoteMusicOptionImp.class.getDeclaredField("remoteService");
        remote.setAccessible(true);
        Object server = remote.get(getStatic(RemoteMusicOptionImp.class, "instance"));
        assertNotNull(server);
        // A Binder here would be the player's own Stub called directly; a non-Binder object shows
        // that calls are marshalled through parcels.
        assertFalse(server instanceof Binder);

        // The four setters come before the getters, and each getter reads the value back through
        // the same proxy.
        manager.setVolume(11);
        manager.setEQMode(RemoteMusicOptionManger.EQ_MODE_JAZZ);
        manager.setPlayMode(RemoteMusicOptionManger.PLAY_MODE_LOOP);
        manager.doSwitchSource(RemoteMusicOptionManger.FLG_LOCAL_USB);
        manager.play();
        assertEquals(11, manager.getVolume());
        assertEquals(RemoteMusicOptionManger.EQ_MODE_JAZZ, manager.getEQMode());
        assertEquals(RemoteMusicOptionManger.PLAY_MODE_LOOP, manager.getPlayMode());
        assertEquals(RemoteMusicOptionManger.FLG_LOCAL_USB, manager.getMusicSource());
        assertTrue(manager.getPlayState());
        // openAUX replaces the USB source that doSwitchSource set above.
        manager.openAUX();
        assertEquals(RemoteMusicOptionManger.FLG_LOCAL_AUX, manager.getMusicSource());
        manager.pause();
        assertFalse(manager.getPlayState());
        // The list comes back as a JSON array string, with two entries for this argument.
        assertEquals(2, new JSONArray(manager.getMusicList(2)).length());
    }

    @Test
    public void playerCallbacksReachTheListeners() throws Exception {
        MusicPlayerService.register(app);
        RemoteMusicOptionManger manager = RemoteMusicOptionManger.getInstance(app);
        List<PlayMusicInfo> infos = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        List<Long> progress = new ArrayList<>();
        // The listeners are set before the looper idles, so they are in place when the player
        // starts calling back.
        manager.setOnPlayMusicInfoChangeListener(infos::add);
        manager.setOnMusicListUpdateListener(lists::add);
        // Position and duration are appended in pairs to one flat list, so a single equality
        // checks both their values and their order.
        manager.setOnTimeUpdateListener((pos, duration) -> {
            progress.add((long) pos);
            progress.add(duration);
        });
        idle();

        manager.playByMusicId(2);
        idle();
        // The last info is taken because more than one change may be reported while playback
        // starts.
        PlayMusicInfo info = infos.get(infos.size() - 1);
        assertEquals(2, info.getMusicId());
        assertEquals("Evening Rain", info.getMusicName());
        assertEquals(RemoteMusicOptionManger.PLAY, info.isPlay());
        assertEquals(3, new JSONArray(lists.get(lists.size() - 1)).length());
        // Exactly one time update follows playByMusicId: position 0 with a duration of 240000.
        assertEquals(List.of(0L, 240000L), progress);

        // No idle comes between seek and the assertion, so the pair 5000, 240000 is delivered
        // before seek returns.
        manager.seek(5000);
        assertEquals(List.of(0L, 240000L, 5000L, 240000L), progress);
    }

    @Test
    public void withoutPlayerEveryCallIsANoOp() {
        // The player is never registered here, so the binding never connects.
        RemoteMusicOptionManger manager = RemoteMusicOptionManger.getInstance(app);
        idle();
        manager.play();
        manager.playByMusicId(2);
        manager.seek(5000);
        manager.setVolume(11);
        manager.setEQMode(RemoteMusicOptionManger.EQ_MODE_JAZZ);
        manager.next();
        manager.reset();
        assertFalse(manager.getPlayState());
        assertEquals(0, manager.getVolume());
        assertEquals(0, manager.getEQMode());
        assertEquals(0, manager.getMusicSource());
        // With no player, the list is an empty string and not null.
        assertEquals("", manager.getMusicList(2));
    }

    /**
     * Runs every task queued on the main looper, including connection and callback deliveries.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passing null to Field.get reads a static field; setAccessible allows reading private ones.
     */
    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
