/*
 * Base class for every result bean here; it stores the fields common to all of them (broadcast
 * text, code, recognition result, service and text) as strings that start out null and change only
 * through the setters.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * 语义理解结果基类.
 *
 */
public class Result {
    /** json属性 */
    private String broadcast_text;
    /**
     * Kept as a String, so numeric checks on the code need parsing first.
     */
    private String code;
    private String recognition_result;
    private String service;
    private String text;

    public String getBroadcast_text() {
        return broadcast_text;
    }

    public String getCode() {
        return code;
    }

    public String getRecognition_result() {
        return recognition_result;
    }

    public String getService() {
        return service;
    }

    public String getText() {
        return text;
    }

    public void setBroadcast_text(String broadcast_text) {
        this.broadcast_text = broadcast_text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRecognition_result(String recognition_result) {
        this.recognition_result = recognition_result;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setText(String text) {
        this.text = text;
    }
}
