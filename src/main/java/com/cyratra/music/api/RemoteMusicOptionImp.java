/*
 * Keeps one process-wide client that binds to a music playback service found by intent action, and
 * forwards playback commands and queries to it. The constructor runs once through getInstance and
 * starts an asynchronous bind. serviceConnection fills remoteService when the service connects and
 * clears it when the connection drops. Every public method checks remoteService first, so calls
 * made before connecting or after a disconnect silently do nothing or return 0, false or an empty
 * string. Remote failures are printed and turned into those same defaults, so callers cannot tell
 * a failure from a real zero.
 */
package com.cyratra.music.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.RemoteMusicOptionServer;

import java.util.List;

public class RemoteMusicOptionImp implements IRemoteMusicOption {
    private static final String TAG = RemoteMusicOptionImp.class.getName();
    /**
     * Created lazily by getInstance and never cleared, so it lives for the rest of the process.
     */
    private static RemoteMusicOptionImp instance;
    /**
     * Null until onServiceConnected runs, and null again after an unexpected disconnect; every
     * forwarding method tests it.
     */
    private RemoteMusicOptionServer remoteService = null;
    /**
     * Holds the application context passed in by getInstance, so the singleton keeps no Activity
     * alive.
     */
    private Context context = null;


    /**
     * The system delivers these callbacks on the main thread; the first one arrives some time
     * after bindService returns, not during it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 连接到远程服务时调用。 这将作为创建服务的结果进行调用
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "服务连接成功");
            // Converts the raw binder into the RemoteMusicOptionServer interface that all
            // forwarding methods call.
            remoteService = RemoteMusicOptionServer.Stub.asInterface(service);
        }

        /**
         * 意外断开与远程服务的连接时，将调用此方法(服务进程崩溃)
         * 如果服务被停止，不会调用该方法
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "服务断开连接");
            // Clearing the reference turns every forwarding call into a no-op until the system
            // reconnects and onServiceConnected sets it again.
            remoteService = null;
        }
    };

    /**
     * Binding starts here, so the first instance created makes the only bindService call in this
     * class.
     */
    private RemoteMusicOptionImp(Context context) {
        this.context = context;
        bindRemoteService(this.context);
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one. The context passed
     * to later calls is ignored; only the first caller's application context is used.
     */
    protected static RemoteMusicOptionImp getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteMusicOptionImp.class) {
                if (instance == null) {
                    instance = new RemoteMusicOptionImp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The platform rejects implicit intents for bindService, so the action is first resolved to
     * one concrete service component. BIND_AUTO_CREATE creates the service if it is not already
     * running.
     */
    private void bindRemoteService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.cyratra.music.api_RemoteMusicOptionServer");
            // If resolveExplicitIntent returns null, copying null here throws a
            // NullPointerException; like any exception in this block it is only printed, so no
            // bind happens and remoteService stays null.
            Intent explicitIntent = new Intent(resolveExplicitIntent(context, intent));
            context.bindService(explicitIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将隐式服务意图解析为显式意图，仅在恰好匹配一个服务时返回
    private Intent resolveExplicitIntent(Context context, Intent intent) {
        // Asks the package manager for every service whose intent filter accepts this action.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(intent, 0);
        // Exactly one match is required: with zero or two matching services, for example two
        // installed apps declaring the action, the method returns null instead of choosing one.
        if (resolveInfoList != null && resolveInfoList.size() == 1) {
            ResolveInfo serviceInfo = resolveInfoList.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // The copy keeps the action and adds the component, giving an explicit intent for that
            // one service.
            Intent explicitIntent = new Intent(intent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }
        return null;
    }


    /**
     * Like the other commands below, it forwards only while connected; a call made before
     * onServiceConnected is dropped without error.
     */
    public void play() {
        if (remoteService != null) {
            try {
                remoteService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (remoteService != null) {
            try {
                remoteService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (remoteService != null) {
            try {
                remoteService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only forwards the request; this class keeps its binding and its singleton afterwards.
     */
    public void release() {
        if (remoteService != null) {
            try {
                remoteService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void next() {
        if (remoteService != null) {
            try {
                remoteService.next();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void previous() {
        if (remoteService != null) {
            try {
                remoteService.previous();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void skipToNext() {
        if (remoteService != null) {
            try {
                remoteService.skipToNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 both when not connected and when the remote call fails, so a result of 0 is
     * ambiguous.
     */
    public int getDuration() {
        if (remoteService != null) {
            try {
                return remoteService.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (remoteService != null) {
            try {
                return remoteService.getCurrentPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public int getProgress() {
        if (remoteService != null) {
            try {
                return remoteService.getProgress();
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Passes its argument to the service unchanged; no range check is made on this side.
     */
    public void seekTo(int musicId) {
        if (remoteService != null) {
            try {
                remoteService.seekTo(musicId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setVolume(int source) {
        if (remoteService != null) {
            try {
                remoteService.setVolume(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMode(int index) {
        if (remoteService != null) {
            try {
                remoteService.setMode(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRepeatMode(int mode) {
        if (remoteService != null) {
            try {
                remoteService.setRepeatMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The catch falls through to the final return, giving 0 just like the other int queries.
     */
    public int getVolume() {
        if (remoteService != null) {
            try {
                return remoteService.getVolume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void setShuffleMode(int mode) {
        if (remoteService != null) {
            try {
                remoteService.setShuffleMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPitch(int position) {
        if (remoteService != null) {
            try {
                remoteService.setPitch(position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSpeed(int volume) {
        if (remoteService != null) {
            try {
                remoteService.setSpeed(volume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The string is forwarded as is, including null; this side adds no validation.
     */
    public void setSource(String source) {
        if (remoteService != null) {
            try {
                remoteService.setSource(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSourceWithTitle(String musicId, String musicName) {
        if (remoteService != null) {
            try {
                remoteService.setSourceWithTitle(musicId, musicName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All six strings go in one call, and this parameter order must match the service's own
     * parameter order.
     */
    public void setSourceDetails(String trackName, String description, String coverUrlLarge, String albumName, String downloadUrl, String id) {
        if (remoteService != null) {
            try {
                remoteService.setSourceDetails(trackName, description, coverUrlLarge, albumName, downloadUrl, id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false covers three cases: not connected, a failed call, and a player that is really stopped.
     */
    public boolean isPlaying() {
        if (remoteService != null) {
            try {
                return remoteService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public int getTrackIndex() {
        if (remoteService != null) {
            try {
                return remoteService.getTrackIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns an empty string when disconnected or when the call fails; the argument is passed
     * through unchanged.
     */
    public String getTrackName(int count) {
        if (remoteService != null) {
            try {
                return remoteService.getTrackName(count);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public void clearQueue() {
        if (remoteService != null) {
            try {
                remoteService.clearQueue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestFocus() {
        if (remoteService != null) {
            try {
                remoteService.requestFocus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void abandonFocus() {
        if (remoteService != null) {
            try {
                remoteService.abandonFocus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void mute() {
        if (remoteService != null) {
            try {
                remoteService.mute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unmute() {
        if (remoteService != null) {
            try {
                remoteService.unmute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void showNotification() {
        if (remoteService != null) {
            try {
                remoteService.showNotification();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void hideNotification() {
        if (remoteService != null) {
            try {
                remoteService.hideNotification();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no callback object; this side only forwards the request.
     */
    public void registerListener() {
        if (remoteService != null) {
            try {
                remoteService.registerListener();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterListener() {
        if (remoteService != null) {
            try {
                remoteService.unregisterListener();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveState() {
        if (remoteService != null) {
            try {
                remoteService.saveState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void restoreState() {
        if (remoteService != null) {
            try {
                remoteService.restoreState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs an existing connection, so it cannot bring up a service that is not yet bound.
     */
    public void startService() {
        if (remoteService != null) {
            try {
                remoteService.startService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopService() {
        if (remoteService != null) {
            try {
                remoteService.stopService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like every forwarding method, it does nothing while remoteService is null.
     */
    public void refresh() {
        if (remoteService != null) {
            try {
                remoteService.refresh();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
