package com.cyratra.voice.voicesdk.bean;

/**
 * News result bean: the keyword and section asked for.
 */
public class NewsBean extends Result {

    private String keyword;
    private String section;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
