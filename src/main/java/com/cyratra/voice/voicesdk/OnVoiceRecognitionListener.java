package com.cyratra.voice.voicesdk;

import com.cyratra.voice.voicesdk.bean.Result;

/**
 *语音识别监听器
 *
 */
public interface OnVoiceRecognitionListener {
    /**
     *第三方语音识别成功回调
     * @param keyword 识别结果
     */
    void onRecognitionResult(String keyword,Result netResult);

    /**
     * 第三方语音识别失败回调
     * @param e 错误信息
     */
    void onRecognitionFailure(Exception e);
}
