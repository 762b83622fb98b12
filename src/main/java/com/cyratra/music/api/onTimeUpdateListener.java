/*
 * Callback that receives the playback position and duration passed on from progress notifications.
 */
package com.cyratra.music.api;

/**
 * 时间更新监听器
 *
 */
public interface onTimeUpdateListener {

    void onTimeUpdate(int position, long duration);
}
