/*
 * Callback that receives a recognition result string with its RecognitionType and returns a
 * boolean.
 */
package com.cyratra.voice.voicesdk.callback;

import com.cyratra.voice.voicesdk.type.RecognitionType;

public interface RecognitionCallback {
    boolean onResult(String result, RecognitionType recognitionType);
}
