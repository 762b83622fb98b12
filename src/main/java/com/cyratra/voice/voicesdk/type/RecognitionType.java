/*
 * The two kinds of recognition outcome, normal and exception, that RecognitionCallback.onResult
 * receives.
 */
package com.cyratra.voice.voicesdk.type;

public enum RecognitionType {
    RECOGNITION_TYPE_NORMAL,
    RECOGNITION_TYPE_EXCEPTION
}
