/*
 * Receives broadcast recognition results and forwards the "result_key" extra to the SDK, marked as
 * normal or exception output by the intent action; other actions are ignored.
 */
package com.cyratra.voice.voicesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyratra.voice.voicesdk.VoiceSDK;
import com.cyratra.voice.voicesdk.type.RecognitionType;

/**
 * 结果广播接收器
 */

public class VoiceReceiver extends BroadcastReceiver {

    private static final String TAG = VoiceReceiver.class.getName();
    private VoiceSDK voiceSDK = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String result;
        voiceSDK = VoiceSDK.getInstance(context);
        Log.d(TAG, "收到广播");
        // Both actions read the same extra key; only the RecognitionType differs, and it decides
        // how the text is treated downstream.
        switch (action) {
            case "action.com.cyratra.voice_recognition_result":
                result = intent.getStringExtra("result_key");
                voiceSDK.setResult(result, RecognitionType.RECOGNITION_TYPE_NORMAL);
                break;
            case "action.com.cyratra.voice_recognition_exception_result":
                result = intent.getStringExtra("result_key");
                voiceSDK.setResult(result, RecognitionType.RECOGNITION_TYPE_EXCEPTION);
                break;
        }
    }
}
