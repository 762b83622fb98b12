/*
 * Holds six audio search strings that a parser fills through setters and callers read back through
 * matching getters. It stores values and adds no logic of its own.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Audio result bean. Every field is a plain string as the parser found it, null until its
 * setter runs.
 */
public class AudioBean extends Result {

    /**
     * No field is checked or trimmed, so an empty string and null stay distinct.
     */
    private String album;
    private String artist;
    private String category;
    /**
     * Each field is independent, and setting one leaves the others unchanged.
     */
    private String keyword;
    private String name;
    private String tag;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getCategory() {
        return category;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
