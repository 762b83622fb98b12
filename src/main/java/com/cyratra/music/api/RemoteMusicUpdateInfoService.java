/*
 * A bound Android service whose binder implements the RemoteMusicUpdateInfo stub, so another
 * component can push progress, play-info changes and list JSON into this process. Each stub method
 * passes its arguments to the matching notify method of the RemoteMusicOptionManger singleton. The
 * service fetches that singleton in onCreate and drops it in onDestroy.
 */
package com.cyratra.music.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.RemoteMusicUpdateInfo;

/**
 * 更新播放音乐信息的服务
 *
 */
public class RemoteMusicUpdateInfoService extends Service {

    private static final String TAG = RemoteMusicUpdateInfoService.class.getName();
    // 远程音乐操作类
    private RemoteMusicOptionManger optionManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new stub. After onDestroy, optionManager is null, so calls that still
        // arrive on an old binder are dropped.
        return new RemoteMusicUpdateInfo.Stub() {
            @Override
            public void notifyProgress(int position, long duration) {
                if (optionManager != null) {
                    optionManager.notifyTimeUpdate(position, duration);
                }
            }

            @Override
            public void notifyPlayInfoChange(PlayMusicInfo info) {
                if (optionManager != null) {
                    optionManager.notifyPlayInfoChange(info);
                }
            }

            @Override
            public void notifyMessage(String json) {
                // notifyMessage goes to the list-update path, so its JSON reaches only the
                // music-list listeners.
                if (optionManager != null) {
                    optionManager.notifyMusicListUpdate(json);
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing the service itself works because the manager keeps only the application context.
        optionManager = RemoteMusicOptionManger.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        optionManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
