/*
 * One object per process that passes recognition JSON to a registered RecognitionCallback, sends
 * operation results to a ResultBroadcaster, and sends text for speech playback as a broadcast.
 * init must run first: until then, setResult and onOperationFailure do nothing because their
 * callbacks are null. release sets both callbacks back to null.
 */
package com.cyratra.voice.voicesdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.voice.voicesdk.callback.RecognitionCallback;
import com.cyratra.voice.voicesdk.callback.ResultCallback;
import com.cyratra.voice.voicesdk.type.RecognitionType;
import com.cyratra.voice.voicesdk.bean.Result;

/**
 *
 * @Descrption: VoiceSDK
 */
public class VoiceSDK {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile VoiceSDK instance;
    private static final String TAG = VoiceSDK.class.getName();
    private Context context = null;
    private RecognitionCallback recognitionCallback=null;
    private ResultCallback operationCallback=null;

    private VoiceSDK(Context context) {
        this.context = context;
    }

    private void setOperationCallback(ResultCallback operationCallback){
        this.operationCallback =operationCallback;
    }

    public static VoiceSDK getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceSDK.class) {
                if (instance == null) {
                    // Holds the application context so the singleton does not keep the caller's
                    // Activity or Service alive.
                    instance = new VoiceSDK(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void init(RecognitionCallback callback) {
        this.recognitionCallback=callback;
        // Each init replaces both callbacks and builds a new ResultBroadcaster from the stored
        // context.
        this.setOperationCallback(new ResultBroadcaster(context));
    }

    public void onOperationFailure(Result msg){
        if (operationCallback!=null){
                operationCallback.onServiceResult(msg);
        }
    }

    public void release(){
        recognitionCallback=null;
        operationCallback=null;
    }

    public void setResult(String json, RecognitionType type) {
        Log.d(TAG, "接收到识别数据：" + json);
        if (recognitionCallback != null) {
            recognitionCallback.onResult(json, type);
        }
    }

    public void setTTSPlay(String keyword){
        if (!TextUtils.isEmpty(keyword)){
            // Sent only for a non-empty keyword, with action ACTION_TTS_PLAY and the text in the
            // extra EXTRA_KEYWORD.
            Intent intent =new Intent("ACTION_TTS_PLAY");
            intent.putExtra("EXTRA_KEYWORD",keyword);
            context.sendBroadcast(intent);
        }
    }

}
