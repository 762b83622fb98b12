/*
 * Implements RecognitionCallback by handing each recognition result to the shared
 * ResultDispatcher. The constructor initializes that dispatcher with the caller's listener before
 * any result arrives.
 */
package com.cyratra.voice.voicesdk;

import android.content.Context;
import android.util.Log;

import com.cyratra.voice.voicesdk.callback.RecognitionCallback;
import com.cyratra.voice.voicesdk.type.RecognitionType;
import com.cyratra.voice.voicesdk.dispatcher.ResultDispatcher;

/**
 *
 * @Descrption: VoiceRecognitionCallbackImp
 */
public class VoiceRecognitionCallbackImp implements RecognitionCallback {
    private static final String TAG = VoiceRecognitionCallbackImp.class.getName();
    private ResultDispatcher dispatcher = null;
    private Context context = null;

    public VoiceRecognitionCallbackImp(Context context, OnVoiceRecognitionListener listener) {
        this.context = context;
        dispatcher = ResultDispatcher.getInstance(context);
        // The dispatcher is a shared instance, so each new callback object calls init on it again
        // with its own listener.
        dispatcher.init(listener);
    }

    @Override
    public boolean onResult(String json, RecognitionType type) {
        Log.d(TAG, "开始解析数据：" + json);
        dispatcher.setResult(json, type);
        // Always returns false after handing over the JSON, whatever the result type.
        return false;
    }
}
