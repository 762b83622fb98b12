// Stand-in for the music-player app, a host program the app drives over Binder: a service that
// answers RemoteMusicOptionServer from the state its calls set (play state, current music, source,
// volume, modes, position, a small music list) and reports changes back to the app's
// RemoteMusicUpdateInfoService. register(app) does the host's part under Robolectric.
package standin.player;

import static com.cyratra.music.api.RemoteMusicOptionManger.EQ_MODE_NORMAL;
import static com.cyratra.music.api.RemoteMusicOptionManger.FLG_LOCAL_AUX;
import static com.cyratra.music.api.RemoteMusicOptionManger.FLG_LOCAL_BT;
import static com.cyratra.music.api.RemoteMusicOptionManger.FLG_LOCAL_FAVORITE;
import static com.cyratra.music.api.RemoteMusicOptionManger.FLG_LOCAL_MUSIC;
import static com.cyratra.music.api.RemoteMusicOptionManger.FLG_LOCAL_XMLY;
import static com.cyratra.music.api.RemoteMusicOptionManger.PAUSE;
import static com.cyratra.music.api.RemoteMusicOptionManger.PLAY;
import static com.cyratra.music.api.RemoteMusicOptionManger.PLAY_MODE_SEQUENCE;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.RemoteMusicOptionServer;
import com.cyratra.music.api.RemoteMusicUpdateInfoService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MusicPlayerService extends Service {
    public static final String ACTION = "com.cyratra.music.api_RemoteMusicOptionServer";
    /** The player is another app; under Robolectric it is installed under this package name. */
    public static final String PACKAGE = "standin.player";
    private static final String TAG = "MusicPlayerService";
    private static final String UPDATE_DESCRIPTOR = "com.cyratra.music.RemoteMusicUpdateInfo";
    private static final int MAX_VOLUME = 15;
    private static final int DEFAULT_DURATION = 180000;

    /** One song the player knows; duration in ms. */
    private static class Track {
        final int id;
        final String name, artist, album, path;
        final int duration;

        Track(int id, String name, String artist, String album, String path, int duration) {
            this.id = id;
            this.name = name;
            this.artist = artist;
            this.album = album;
            this.path = path;
            this.duration = duration;
        }
    }

    private final List<Track> tracks = new ArrayList<>(Arrays.asList(
            new Track(1, "Morning Light", "The Standins", "First Album", "/music/morning_light.mp3", 200000),
            new Track(2, "Evening Rain", "The Standins", "First Album", "/music/evening_rain.mp3", 240000),
            new Track(3, "Night Drive", "Loopback", "Second Album", "/music/night_drive.mp3", 215000)));
    private final Set<Integer> favourites = new HashSet<>();
    private final Set<Integer> downloads = new HashSet<>();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Track current = tracks.get(0);
    private boolean playing;
    private boolean muted;
    private int source = FLG_LOCAL_MUSIC;
    private int volume = 8;
    private int playMode = PLAY_MODE_SEQUENCE;
    private int eqMode = EQ_MODE_NORMAL;
    private int position;
    /** The player's own screen: "home" or "settings". */
    private String screen = "home";

    /** The app's update service the player reports to, as a client of this player would name it. */
    private ComponentName client;
    private IBinder app;
    private boolean binding;

    private final ServiceConnection appConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            app = service;
            report();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays; the system connects it again when the app restarts.
            app = null;
        }
    };

    /**
     * Method names are the interface's; the comment on each says which RemoteMusicOptionManger call
     * reaches it through RemoteMusicOptionImp.
     */
    private final RemoteMusicOptionServer.Stub binder = new RemoteMusicOptionServer.Stub() {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // The player runs in its own process: the app must reach it through the Proxy and
            // parcels, never as a local object.
            return null;
        }

        @Override
        public void play() { // play()
            setPlaying(true);
        }

        @Override
        public void pause() { // pause()
            setPlaying(false);
        }

        @Override
        public void stop() { // next()
            select(tracks.get((tracks.indexOf(current) + 1) % tracks.size()));
        }

        @Override
        public void next() { // previous()
            select(tracks.get((tracks.indexOf(current) + tracks.size() - 1) % tracks.size()));
        }

        @Override
        public void previous() { // reset(): stop and rewind
            position = 0;
            setPlaying(false);
        }

        @Override
        public void release() { // setFavourite()
            favourites.add(current.id);
        }

        @Override
        public void skipToNext() { // cancelFavourite()
            favourites.remove(current.id);
        }

        @Override
        public int getDuration() { // getPlayMode()
            return playMode;
        }

        @Override
        public int getCurrentPosition() { // getMaxVolume()
            return MAX_VOLUME;
        }

        @Override
        public int getProgress() { // getVolume()
            return volume;
        }

        @Override
        public void seekTo(int musicId) { // playByMusicId(musicId)
            select(find(musicId));
        }

        @Override
        public void setVolume(int newSource) { // doSwitchSource(mode)
            switchSource(newSource);
        }

        @Override
        public void setMode(int index) { // playByIndex(index)
            if (index >= 0 && index < tracks.size()) {
                select(tracks.get(index));
            }
        }

        @Override
        public void setRepeatMode(int mode) { // setEQMode(mode)
            eqMode = mode;
            report();
        }

        @Override
        public int getVolume() { // getEQMode()
            return eqMode;
        }

        @Override
        public void setShuffleMode(int mode) { // setPlayMode(mode)
            playMode = mode;
            report();
        }

        @Override
        public void setPitch(int pos) { // seek(pos)
            position = pos;
            if (connected()) {
                sendProgress();
            }
        }

        @Override
        public void setSpeed(int newVolume) { // setVolume(volume)
            volume = newVolume;
        }

        @Override
        public void setSource(String path) { // playByPath(path)
            Track track = null;
            for (Track t : tracks) {
                if (t.path.equals(path)) {
                    track = t;
                }
            }
            select(track != null ? track
                    : new Track(0, path.substring(path.lastIndexOf('/') + 1), "", "", path, DEFAULT_DURATION));
        }

        @Override
        public void setSourceWithTitle(String musicId, String musicName) { // playCustomMusic(musicId, musicName)
            select(new Track(Integer.parseInt(musicId), musicName, "", "", "", DEFAULT_DURATION));
        }

        @Override
        public void setSourceDetails(String trackName, String description, String coverUrlLarge, String albumName,
                               String downloadUrl, String id) { // playXMLYMusic(...)
            source = FLG_LOCAL_XMLY;
            select(new Track(Integer.parseInt(id), trackName, "", albumName, downloadUrl, DEFAULT_DURATION));
        }

        @Override
        public boolean isPlaying() { // getPlayState()
            return playing;
        }

        @Override
        public int getTrackIndex() { // getMusicSource()
            return source;
        }

        @Override
        public String getTrackName(int count) { // getMusicList(count)
            return listJson(count);
        }

        @Override
        public void clearQueue() { // openMute(): the mute switch
            muted = !muted;
        }

        @Override
        public void requestFocus() { // cancelMute()
            muted = false;
        }

        @Override
        public void abandonFocus() { // download()
            downloads.add(current.id);
        }

        @Override
        public void mute() { // shutDown()
            setPlaying(false);
        }

        @Override
        public void unmute() { // playRandomMusic()
            select(tracks.get(random.nextInt(tracks.size())));
        }

        @Override
        public void showNotification() { // playFavouriteMusic()
            for (Track t : tracks) {
                if (favourites.contains(t.id)) {
                    source = FLG_LOCAL_FAVORITE;
                    select(t);
                    return;
                }
            }
        }

        @Override
        public void hideNotification() { // playLocalMusic()
            source = FLG_LOCAL_MUSIC;
            select(tracks.get(0));
        }

        @Override
        public void registerListener() { // playRandomXMLY()
            source = FLG_LOCAL_XMLY;
            select(tracks.get(random.nextInt(tracks.size())));
        }

        @Override
        public void unregisterListener() { // backHome()
            screen = "home";
        }

        @Override
        public void saveState() { // openBluetooth()
            switchSource(FLG_LOCAL_BT);
        }

        @Override
        public void restoreState() { // closeBluetooth()
            switchSource(FLG_LOCAL_MUSIC);
        }

        @Override
        public void startService() { // openSettings()
            screen = "settings";
        }

        @Override
        public void stopService() { // openAUX()
            switchSource(FLG_LOCAL_AUX);
        }

        @Override
        public void refresh() { // closeAUX()
            switchSource(FLG_LOCAL_MUSIC);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (binding) {
            unbindService(appConnection);
        }
        super.onDestroy();
    }

    private Track find(int musicId) {
        for (Track t : tracks) {
            if (t.id == musicId) {
                return t;
            }
        }
        return new Track(musicId, "Music " + musicId, "", "", "", DEFAULT_DURATION);
    }

    /** Makes track the current music and plays it from the start. */
    private void select(Track track) {
        current = track;
        position = 0;
        setPlaying(true);
    }

    private void setPlaying(boolean play) {
        playing = play;
        report();
    }

    private void switchSource(int newSource) {
        source = newSource;
        report();
    }

    private String listJson(int count) {
        JSONArray list = new JSONArray();
        try {
            for (Track t : tracks.subList(0, Math.max(0, Math.min(count, tracks.size())))) {
                list.put(new JSONObject().put("musicId", t.id).put("musicName", t.name)
                        .put("artist", t.artist).put("albumName", t.album).put("playPath", t.path));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list.toString();
    }

    /**
     * True once the app's update service is connected. The first time, the player binds it; the
     * whole state goes out when it connects.
     */
    private boolean connected() {
        if (app == null && !binding && client != null) {
            binding = bindService(new Intent().setComponent(client), appConnection, BIND_AUTO_CREATE);
        }
        return app != null;
    }

    /**
     * Tells the app the play info, the progress and the music list. Posted, as a player reports
     * from its own thread once the call that changed its state has returned: a report inside that
     * call would let the app's listeners call the player again before it is done (SceneActivity's
     * auto-next switching the source of a song near its end would report that end again, and so on).
     */
    private void report() {
        handler.post(this::sendReport);
    }

    private void sendReport() {
        if (!connected()) {
            return;
        }
        Parcel info = request();
        info.writeInt(1); // a PlayMusicInfo follows
        new PlayMusicInfo(current.id, current.name, current.album, current.artist, playing ? PLAY : PAUSE,
                eqMode, playMode, source, current.path).writeToParcel(info, 0);
        callApp(3, info);
        sendProgress();
        Parcel list = request();
        list.writeString(listJson(tracks.size()));
        callApp(2, list);
    }

    private void sendProgress() {
        Parcel progress = request();
        progress.writeInt(position);
        progress.writeLong(current.duration);
        callApp(1, progress);
    }

    private Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(UPDATE_DESCRIPTOR);
        return data;
    }

    /** One RemoteMusicUpdateInfo transaction (1 progress, 2 message, 3 play info) to the app. */
    private void callApp(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            app.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            Log.w(TAG, "app unreachable", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The host's part under Robolectric: installs the player's service for ACTION (so that
     * RemoteMusicOptionImp resolves exactly one service) and puts its binder in the bind map; then
     * creates the app's RemoteMusicUpdateInfoService, as the system does when the player binds it,
     * and maps it for the player's callbacks. That service's onCreate makes the app's
     * RemoteMusicOptionManger, which binds the player at once (connected after the main looper
     * idles); so call this before the app first uses the manager.
     */
    public static void register(Application app) {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        ShadowPackageManager packageManager = Shadows.shadowOf(app.getPackageManager());
        ComponentName player = new ComponentName(PACKAGE, MusicPlayerService.class.getName());
        packageManager.addServiceIfNotPresent(player);
        packageManager.addIntentFilterForService(player, new IntentFilter(ACTION));
        Intent playerIntent = new Intent(ACTION).setComponent(player);
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class, playerIntent).create().get();
        service.client = new ComponentName(app, RemoteMusicUpdateInfoService.class);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(playerIntent, player, service.onBind(playerIntent));

        Intent updateIntent = new Intent().setComponent(service.client);
        IBinder update = Robolectric.buildService(RemoteMusicUpdateInfoService.class, updateIntent).create().get()
                .onBind(updateIntent);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(updateIntent, service.client, update);
    }
}
