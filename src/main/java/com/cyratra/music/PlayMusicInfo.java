/*
 * Carries a snapshot of the current track and player state between processes. The public
 * constructor fills nine final fields, writeToParcel flattens them into a parcel, and CREATOR
 * rebuilds a copy through the Parcel constructor. The parcel holds values without names, so both
 * sides depend on the same field order.
 */
package com.cyratra.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the music service is playing, sent to the app with RemoteMusicUpdateInfo's play-info call.
 * isPlay holds RemoteMusicOptionManger.PLAY or PAUSE; the modes and the source hold the manager's
 * PLAY_MODE_, EQ_MODE_ and FLG_ constants.
 */
public class PlayMusicInfo implements Parcelable {
    /**
     * All fields are final and set once in a constructor, so an instance never changes after it is
     * built.
     */
    private final int musicId;
    private final String musicName;
    private final String albumName;
    private final String artist;
    /**
     * Play state is an int code rather than a boolean, and the isPlay() getter returns it
     * unchanged.
     */
    private final int isPlay;
    private final int EQMode;
    private final int playMode;
    private final int musicSource;
    /**
     * playPath and the three name strings may be null; Parcel's writeString and readString carry
     * null through.
     */
    private final String playPath;

    public PlayMusicInfo(int musicId, String musicName, String albumName, String artist, int isPlay,
                         int EQMode, int playMode, int musicSource, String playPath) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.albumName = albumName;
        this.artist = artist;
        this.isPlay = isPlay;
        this.EQMode = EQMode;
        this.playMode = playMode;
        this.musicSource = musicSource;
        this.playPath = playPath;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PlayMusicInfo(Parcel in) {
        // The read sequence is int, three strings, four ints, string. A field added in only one of
        // the two methods shifts every later read onto the wrong bytes.
        musicId = in.readInt();
        musicName = in.readString();
        albumName = in.readString();
        artist = in.readString();
        isPlay = in.readInt();
        EQMode = in.readInt();
        playMode = in.readInt();
        musicSource = in.readInt();
        playPath = in.readString();
    }

    /**
     * The framework finds this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<PlayMusicInfo> CREATOR = new Creator<PlayMusicInfo>() {
        @Override
        public PlayMusicInfo createFromParcel(Parcel in) {
            return new PlayMusicInfo(in);
        }

        @Override
        public PlayMusicInfo[] newArray(int size) {
            // Used when a typed array is read from a parcel; every slot starts null.
            return new PlayMusicInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted, so the same nine values are written for every call.
        dest.writeInt(musicId);
        dest.writeString(musicName);
        dest.writeString(albumName);
        dest.writeString(artist);
        dest.writeInt(isPlay);
        dest.writeInt(EQMode);
        dest.writeInt(playMode);
        dest.writeInt(musicSource);
        dest.writeString(playPath);
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtist() {
        return artist;
    }

    public int isPlay() {
        return isPlay;
    }

    public int getEQMode() {
        return EQMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public String getPlayPath() {
        return playPath;
    }
}
