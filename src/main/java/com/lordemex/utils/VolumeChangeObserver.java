/*
 * Registers a BroadcastReceiver on the given context for the platform's volume-changed broadcast.
 * For each broadcast about the music stream, it reads the current music volume from AudioManager
 * and hands it to the listener. registerVolumeReceiver and unregisterVolumeReceiver bracket the
 * period of listening.
 */
package com.lordemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the system volume broadcast and reports the new music-stream volume to its listener.
 * Changes of other streams are ignored.
 */
public class VolumeChangeObserver {
    /**
     * The action and extra are matched by their string values.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    /**
     * Read on each broadcast, so the listener can be set or replaced after registering.
     */
    private OnVolumeChangeListener mListener;
    /**
     * Non-null exactly while a receiver is registered, which guards both methods against a double
     * register or a double unregister.
     */
    private VolumeBroadcastReceiver mReceiver;

    public VolumeChangeObserver(Context context) {
        mContext = context;
        // AudioManager comes from the application context, while the receiver is registered on the
        // context passed in.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        mListener = listener;
    }

    public void registerVolumeReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new VolumeBroadcastReceiver();
        mContext.registerReceiver(mReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterVolumeReceiver() {
        if (mReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        // Clearing the field lets a later register call create and register a fresh receiver.
        mReceiver = null;
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing stream extra reads as -1, which never equals STREAM_MUSIC, so such
            // broadcasts are dropped.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                    && mListener != null) {
                // The volume is queried fresh from AudioManager rather than taken from the intent.
                mListener.onVolumeChange(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }
}
