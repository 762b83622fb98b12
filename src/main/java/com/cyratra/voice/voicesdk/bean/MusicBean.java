package com.cyratra.voice.voicesdk.bean;

/**
 * Music result bean: song, artist, genre and keyword as the parser found them.
 */
public class MusicBean extends Result {

    private String artist;
    private String genre;
    private String keyword;
    private String song;

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSong(String song) {
        this.song = song;
    }
}
