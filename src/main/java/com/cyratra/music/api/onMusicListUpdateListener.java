/*
 * Callback that receives music-list JSON; null or empty strings are never delivered.
 */
package com.cyratra.music.api;

/**
 * 音乐列表更新监听器
 *
 */
public interface onMusicListUpdateListener {

    void onMusicListUpdate(String jsonList);
}
