/*
 * Checked SDK error that outside code can create only through the message constructor.
 */
package com.cyratra.voice.voicesdk.exception;

/**
 * 描述:SDK 异常
 */

public class VoiceException extends Exception {

    /**
     * 私有构造方法
     */
    private VoiceException() {
    }

    /**
     * 自定义构造方法
     */
    public VoiceException(String message) {
        super(message);
    }

}
