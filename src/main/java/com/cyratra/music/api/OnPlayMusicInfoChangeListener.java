/*
 * Callback type for receiving a changed PlayMusicInfo object.
 */
package com.cyratra.music.api;

import com.cyratra.music.PlayMusicInfo;

public interface OnPlayMusicInfoChangeListener {
    void OnPlayInfoChange(PlayMusicInfo playMusicInfo);
}
