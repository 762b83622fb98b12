package com.lordemex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.music.RemoteMusicUpdateInfo;
import com.cyratra.music.api.RemoteMusicUpdateInfoService;
import com.lordemex.Host;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.manager.LoginManager;
import com.lordemex.utils.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * SceneActivity started directly after a login; the music of a running scene plays on the
 * music-player stand-in, and a share change reloads the scene tiles. The clock's lunar date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SceneActivityTest {

    @Test
    public void runningSceneMusicPlaysOnThePlayerMovesOnNearItsEndAndScenesReload() throws Exception {
        Host.prepare(true);
        LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
        assertTrue(Host.runUntil(() -> LoginManager.getManager().isLogin(), 5000));
        SceneActivity activity = Robolectric.buildActivity(SceneActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.scene_recycler);
        assertTrue(Host.runUntil(() -> tiles.findViewHolderForAdapterPosition(2) != null, 5000));

        // "Welcome" is bound to music ids 1 and 2; name and artist are the player's, not the server's.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView name = activity.findViewById(R.id.player_name);
        TextView scene = activity.findViewById(R.id.player_scene_name);
        assertTrue(Host.runUntil(() -> "Morning Light".contentEquals(name.getText())
                && "Welcome".contentEquals(scene.getText()), 5000));
        assertEquals("The Standins", ((TextView) activity.findViewById(R.id.player_artist)).getText().toString());
        assertTrue(activity.findViewById(R.id.player_iv_play).isSelected());

        // Dragged to 2 s before the end the song goes on; with 1.4 s left the next one starts.
        SeekBar seek = activity.findViewById(R.id.player_seek);
        assertEquals(200000, seek.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onProgressChanged(seek, 198000, true);
        Host.run(300);
        assertEquals(198000, seek.getProgress());
        assertEquals("Morning Light", name.getText().toString());
        drag.onProgressChanged(seek, 198600, true);
        assertTrue(Host.runUntil(() -> "Evening Rain".contentEquals(name.getText()), 3000));
        // The player reports twice in the last 1.5 s before it has moved on: one step only.
        RemoteMusicUpdateInfo player = (RemoteMusicUpdateInfo) Robolectric.buildService(RemoteMusicUpdateInfoService.class)
                .create().get().onBind(new Intent());
        player.notifyProgress(239000, 240000);
        player.notifyProgress(239500, 240000);
        assertTrue(Host.runUntil(() -> "Morning Light".contentEquals(name.getText()), 3000));
        Host.run(300);
        assertEquals("Morning Light", name.getText().toString());

        // The reload after a share change asks for scenes only: "Night light" has left the share.
        PadShareEntity before = X2App.getApp().getShareInfo();
        Host.server.changeShare();
        assertTrue(Host.runUntil(() -> X2App.getApp().getShareInfo() != before, 5000));
        Host.run(200);
        assertEquals(2, tiles.getAdapter().getItemCount());
    }

    @Test
    public void lunarDateMovesOnWithTheDay() throws Exception {
        Host.prepare(false);
        TimeZone zone = TimeZone.getDefault();
        try {
            // Zones 26 hours apart: the pad's day changes with the zone as it does at midnight.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            SceneActivity activity = Robolectric.buildActivity(SceneActivity.class).setup().get();
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            Host.run(100);
            assertEquals(new Lunar(Calendar.getInstance()).toString(),
                    ((TextView) activity.findViewById(R.id.scene_ability)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
