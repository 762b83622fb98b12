package com.cyratra.voice.voicesdk.bean;

/**
 * Local-search result bean: the category and keyword to search for.
 */
public class LocalBean extends Result {

    private String category;
    private String keyword;

    public String getCategory() {
        return category;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
