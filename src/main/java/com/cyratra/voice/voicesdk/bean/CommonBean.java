package com.cyratra.voice.voicesdk.bean;

/**
 * Common-scene result bean: the reply text for a result no other parser takes.
 */
public class CommonBean extends Result {

    private String response;

    public void setResponse(String response) {
        this.response = response;
    }
}
