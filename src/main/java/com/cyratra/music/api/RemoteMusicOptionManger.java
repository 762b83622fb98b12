/*
 * Keeps one music-control object per process that passes requests to a RemoteMusicOptionImp,
 * fetched once in the constructor, and passes playback events out to registered listeners. Each
 * public command or query makes one call on that object after a null check. When the object is
 * absent, queries return 0, false or null. Progress, list and play-info events come in through the
 * protected notify methods, which RemoteMusicUpdateInfoService calls. They go to every time
 * listener, every list listener and a single play-info listener.
 */
package com.cyratra.music.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.music.PlayMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供给用户的API
 *
 */
public final class RemoteMusicOptionManger {

    /**
     * Created lazily by getInstance and never replaced afterwards, so every caller shares one set
     * of listeners.
     */
    private static RemoteMusicOptionManger instance;
    private static final String TAG = RemoteMusicOptionManger.class.getName();

    // 远程音乐操作类
    private RemoteMusicOptionImp optionImp = null;
    // 监听事件
    private List<onTimeUpdateListener> timeUpdateListeners = new ArrayList<>();
    /**
     * The contains check in the setter keeps each listener in the list at most once, so each one
     * gets each list event once.
     */
    private List<onMusicListUpdateListener> musicListUpdateListeners = new ArrayList<>();
    /**
     * Unlike the two lists, this holds only one listener; each set call overwrites it, and null
     * clears it.
     */
    private OnPlayMusicInfoChangeListener playInfoChangeListener = null;

    // 随机
    public static final int PLAY_MODE_RANDOM = 1;
    // 列表循环
    public static final int PLAY_MODE_LOOP = 3;
    // 单曲循环
    public static final int PLAY_MODE_REPEAT_ONE = 2;
    // 顺序播放
    public static final int PLAY_MODE_SEQUENCE = 0;

    // 经典
    public static final int EQ_MODE_CLASSIC = 1;
    // 流行
    public static final int EQ_MODE_POP = 4;
    // 摇滚
    public static final int EQ_MODE_ROCK = 3;
    // 爵士
    public static final int EQ_MODE_JAZZ = 2;
    // 无
    public static final int EQ_MODE_NORMAL = 0;

    // 本地音乐
    public static final int FLG_LOCAL_MUSIC = 0;
    // SD卡音乐
    public static final int FLG_LOCAL_SD = 1;
    // U盘音乐
    public static final int FLG_LOCAL_USB = 2;
    // AUX
    public static final int FLG_LOCAL_AUX = 3;
    // DLNA
    public static final int FLG_LOCAL_DLNA = 4;
    // BT连接
    public static final int FLG_LOCAL_BT = 5;
    // 收藏
    public static final int FLG_LOCAL_FAVORITE = 6;
    // 喜马拉雅
    public static final int FLG_LOCAL_XMLY = 7;
    // 本地全部歌曲
    public static final int FLG_LOCAL_ALL_MUSIC = 8;
    // 历史记录
    public static final int FLG_LOCAL_HISTORY = 9;
    // 搜索歌曲
    public static final int FLG_LOCAL_SEARCH = 10;
    // Fm电台
    public static final int FLG_LOCAL_FM = 13;
    // 无来源
    public static final int FLG_NO_SOURCE = 14;
    // 云音乐
    public static final int FLG_CLOUD_MUSIC = 15;
    // AirPlay
    public static final int FLG_AIRPLAY = 16;
    //情景
    public static final int FLG_YZ_SCENE = 17;
    //播放状态--开始
    public static final int PLAY = 0;
    //播放状态--暂停
    public static final int PAUSE = 1;

    /**
     * Private so that getInstance is the only way to build the object; the context it receives is
     * always the application context.
     */
    private RemoteMusicOptionManger(Context context) {
        this.context = context;
        this.optionImp = RemoteMusicOptionImp.getInstance(context);
    }

    /**
     * Uses double-checked locking. Only the first call's context is used: if an Activity calls
     * first and a Service calls later, both get the same object built from the application
     * context. Later calls never touch their context argument.
     */
    public static RemoteMusicOptionManger getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteMusicOptionManger.class) {
                if (instance == null) {
                    instance = new RemoteMusicOptionManger(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    // 通知进度更新
    protected void notifyTimeUpdate(int position, long duration) {
        // Runs in registration order on whatever thread called notifyTimeUpdate, so a slow
        // listener delays the ones after it.
        for (onTimeUpdateListener l : timeUpdateListeners) {
            l.onTimeUpdate(position, duration);
        }
    }

    // 通知播放信息变化
    protected void notifyPlayInfoChange(PlayMusicInfo info) {
        // A null info is dropped without logging or a callback.
        if (info != null) {
            Log.d(TAG, "播放信息改变：" + info.getMusicName() + "---musicId："+info.getMusicId()+"---------------albumName:"+info.getAlbumName());
            if (playInfoChangeListener != null) {
                playInfoChangeListener.OnPlayInfoChange(info);
            }
        }
    }

    // 通知音乐列表更新
    protected void notifyMusicListUpdate(String json) {
        Log.d(TAG, "音乐列表更新：" + json);
        // The JSON is logged before this check, even when it is null or empty, but only non-empty
        // text reaches the listeners.
        if (!TextUtils.isEmpty(json)) {
            for (onMusicListUpdateListener l : musicListUpdateListeners) {
                l.onMusicListUpdate(json);
            }
        }
    }

    // 上下文
    private Context context = null;

    // 返回首页
    public void backHome() {
        if (optionImp != null) {
            optionImp.unregisterListener();
        }
    }

    // 取消收藏
    public void cancelFavourite() {
        if (optionImp != null) {
            optionImp.skipToNext();
        }
    }

    // 取消静音
    public void cancelMute() {
        if (optionImp != null) {
            optionImp.requestFocus();
        }
    }

    // 取消AUX
    public void closeAUX() {
        if (optionImp != null) {
            optionImp.refresh();
        }
    }

    // 关闭蓝牙
    public void closeBluetooth() {
        if (optionImp != null) {
            optionImp.restoreState();
        }
    }

    // 切换音源
    public void doSwitchSource(int mode) {
        if (optionImp != null) {
            optionImp.setVolume(mode);
        }
    }

    // 下载
    public void download() {
        if (optionImp != null) {
            optionImp.abandonFocus();
        }
    }

    // 获取均衡器类型
    public int getEQMode() {
        // With no implementation object the result is 0, the same number as EQ_MODE_NORMAL, so
        // callers cannot tell the two cases apart.
        if (optionImp != null) {
            return optionImp.getVolume();
        } else {
            return 0;
        }
    }

    // 获取音量最大值
    public int getMaxVolume() {
        if (optionImp != null) {
            return optionImp.getCurrentPosition();
        } else {
            return 0;
        }
    }

    // 获取音乐列表JSON
    public String getMusicList(int count) {
        // Returns null when there is no implementation object, so callers must check for null
        // before parsing the JSON.
        if (optionImp != null) {
            return optionImp.getTrackName(count);
        } else {
            return null;
        }
    }

    // 获取音乐来源
    public int getMusicSource() {
        // The fallback of 0 equals FLG_LOCAL_MUSIC.
        if (optionImp != null) {
            return optionImp.getTrackIndex();
        } else {
            return 0;
        }
    }

    // 获取播放模式
    public int getPlayMode() {
        // The fallback of 0 equals PLAY_MODE_SEQUENCE.
        if (optionImp != null) {
            return optionImp.getDuration();
        } else {
            return 0;
        }
    }

    // 获取播放状态
    public boolean getPlayState() {
        // Defaults to false, so "not playing" is also what callers see when there is no
        // implementation object.
        boolean res = false;

        if (optionImp != null) {
            res = optionImp.isPlaying();
        }

        return res;
    }

    // 获取音量
    public int getVolume() {
        if (optionImp != null) {
            return optionImp.getProgress();
        } else {
            return 0;
        }
    }

    // 下一首
    public void next() {
        if (optionImp != null) {
            optionImp.stop();
        }
    }

    // 打开AUX
    public void openAUX() {
        if (optionImp != null) {
            optionImp.stopService();
        }
    }

    // 打开蓝牙
    public void openBluetooth() {
        if (optionImp != null) {
            optionImp.saveState();
        }
    }

    // 静音开关
    public void openMute() {
        if (optionImp != null) {
            optionImp.clearQueue();
        }
    }

    // 打开设置
    public void openSettings() {
        if (optionImp != null) {
            optionImp.startService();
        }
    }

    // 暂停
    public void pause() {
        if (optionImp != null) {
            optionImp.pause();
        }
    }

    // 播放
    public void play() {
        if (optionImp != null) {
            optionImp.play();
        }
    }

    // 播放指定位置的歌曲
    public void playByIndex(int index) {
        if (optionImp != null) {
            optionImp.setMode(index);
        }
    }

    // 根据音乐ID播放
    public void playByMusicId(int musicId) {
        if (optionImp != null) {
            optionImp.seekTo(musicId);
        }
    }

    // 根据路径播放
    public void playByPath(String path) {
        if (optionImp != null) {
            optionImp.setSource(path);
        }
    }

    // 播放制定歌曲
    public void playCustomMusic(String musicId, String musicName) {
        if (optionImp != null) {
            optionImp.setSourceWithTitle(musicId, musicName);
        }
    }

    // 播放收藏歌曲
    public void playFavouriteMusic() {
        if (optionImp != null) {
            optionImp.showNotification();
        }
    }

    // 播放本地音乐
    public void playLocalMusic() {
        if (optionImp != null) {
            optionImp.hideNotification();
        }
    }

    // 随机播放音乐
    public void playRandomMusic() {
        if (optionImp != null) {
            optionImp.unmute();
        }
    }

    // 随机播放喜马拉雅电台
    public void playRandomXMLY() {
        if (optionImp != null) {
            optionImp.registerListener();
        }
    }

    // 播放喜马拉雅音乐
    public void playXMLYMusic(String trackName, final String description, final String coverUrlLarge, final String albumName, final String downloadUrl, final String id) {
        if (optionImp != null) {
            optionImp.setSourceDetails(trackName, description, coverUrlLarge, albumName, downloadUrl, id);
        }
    }

    // 上一首
    public void previous() {
        if (optionImp != null) {
            optionImp.next();
        }
    }

    // 移除音乐列表监听器
    public void removeMusicListUpdateListener(onMusicListUpdateListener l) {
        // Null arguments and listeners that were never registered are ignored; matching uses
        // equals through contains and remove.
        if (l != null) {
            if (musicListUpdateListeners != null) {
                if (musicListUpdateListeners.contains(l)) {
                    musicListUpdateListeners.remove(l);
                }
            }
        }
    }

    // 移除进度更新监听器
    public void removeTimeUpdateListener(onTimeUpdateListener l) {
        if (l != null) {
            if (timeUpdateListeners != null) {
                if (timeUpdateListeners.contains(l)) {
                    timeUpdateListeners.remove(l);
                }
            }
        }
    }

    // 重置
    public void reset() {
        if (optionImp != null) {
            optionImp.previous();
        }
    }

    // 开始播放位置
    public void seek(int pos) {
        if (optionImp != null) {
            optionImp.setPitch(pos);
        }
    }

    // 设置均衡器
    public void setEQMode(int mode) {
        if (optionImp != null) {
            optionImp.setRepeatMode(mode);
        }
    }

    // 设置为收藏
    public void setFavourite() {
        if (optionImp != null) {
            optionImp.release();
        }
    }

    // 设置音乐列表监听器
    public void setOnMusicListUpdateListener(onMusicListUpdateListener l) {
        // A listener equal to one already registered is not added again, and null is ignored.
        if (l != null) {
            if (musicListUpdateListeners != null) {
                if (!musicListUpdateListeners.contains(l)) {
                    musicListUpdateListeners.add(l);
                }
            }
        }
    }

    // 设置音乐播放信息改变监听
    public void setOnPlayMusicInfoChangeListener(OnPlayMusicInfoChangeListener l) {
        // Passing null clears the slot; after that, notifyPlayInfoChange still logs but calls
        // nothing.
        playInfoChangeListener = l;
    }

    // 设置时间进度更新监听
    public void setOnTimeUpdateListener(onTimeUpdateListener l) {
        // Same rules as the list-listener setter: null is ignored and duplicates are not added.
        if (l != null) {
            if (timeUpdateListeners != null) {
                if (!timeUpdateListeners.contains(l)) {
                    timeUpdateListeners.add(l);
                }
            }
        }
    }

    // 设置播放模式
    public void setPlayMode(int mode) {
        if (optionImp != null) {
            optionImp.setShuffleMode(mode);
        }
    }

    // 调整音量
    public void setVolume(int volume) {
        if (optionImp != null) {
            optionImp.setSpeed(volume);
        }
    }

    // 关机
    public void shutDown() {
        if (optionImp != null) {
            optionImp.mute();
        }
    }
}
