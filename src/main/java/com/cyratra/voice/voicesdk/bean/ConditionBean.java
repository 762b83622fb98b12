package com.cyratra.voice.voicesdk.bean;

/**
 * Result bean of the air-condition service (cn.yunzhisheng.air.condition): the reply text only.
 */
public class ConditionBean extends Result {

    private String response;

    public void setResponse(String response) {
        this.response = response;
    }
}
