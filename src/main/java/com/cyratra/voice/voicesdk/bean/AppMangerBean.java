package com.cyratra.voice.voicesdk.bean;

/**
 * App-management result bean: the function asked for, the app name and the url.
 */
public class AppMangerBean extends Result {

    private String function;
    private String name;
    private String url;

    public String getFunction() {
        return function;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
