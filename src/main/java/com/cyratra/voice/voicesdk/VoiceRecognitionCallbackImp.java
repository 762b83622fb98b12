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
    private ResultDispatcher recognizer = null;
    private Context context = null;

    public VoiceRecognitionCallbackImp(Context context, OnVoiceRecognitionListener l) {
        this.context = context;
        // Every construction calls init on the shared dispatcher with this listener.
        recognizer = ResultDispatcher.getInstance(context);
        recognizer.init(l);
    }

    @Override
    public boolean onResult(String json, RecognitionType type) {
        Log.d(TAG, "开始解析数据：" + json);
        recognizer.setResult(json, type);
        // Reports false whatever the dispatcher does with the result.
        return false;
    }
}
