/*
 * Parses a recognition response into a CommonBean whose response and broadcast text are one
 * string, and reports it to the listener. parse never reads semantic, so only net_asr[0],
 * net_nlu[0] and recognition_result, text, service and code must be present. The reply comes from
 * general.text when present; otherwise a fixed fallback prompt is used. Success calls
 * onRecognitionResult with the raw JSON, and a JSONException clears the bean and calls
 * onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.CommonBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: CommonParser
 * 描述: 常用场景解析类
 */

public class CommonParser {
    private OnVoiceRecognitionListener listener = null;
    /**
     * Holds the last successfully built bean; null after a failed parse.
     */
    private CommonBean commonBean = null;
    /**
     * Set to null at the start of each parse; the null check there relies on that to apply the
     * fallback text.
     */
    private String response;

    /**
     * 构造方法
     */
    public CommonParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String json) {

        try {
            commonBean = new CommonBean();
            response = null;
            JSONObject result = new JSONObject(json);
            JSONArray net_asr = result.getJSONArray("net_asr");
            JSONArray net_nlu = result.getJSONArray("net_nlu");
            JSONObject asr = net_asr.getJSONObject(0);
            JSONObject nlu = net_nlu.getJSONObject(0);

            if (nlu.has("general")) {
                JSONObject general = nlu.getJSONObject("general");
                if (general.has("text")) {
                    this.response = general.getString("text");
                }
            }

            // Also taken when general exists but has no text key, so both cases end with the same
            // fixed prompt.
            if (response == null) {
                response = "没明白您的话，要不参考一下指令帮助?";
            }

            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");


            commonBean.setRecognition_result(recognition_result);
            commonBean.setText(text);
            commonBean.setService(service);
            commonBean.setCode(code);

            // The same string fills both response and broadcast_text, so a caller reading either
            // gets the reply or the fallback prompt.
            commonBean.setResponse(response);
            commonBean.setBroadcast_text(response);

            if (listener != null) {
                listener.onRecognitionResult(json, commonBean);
            }

        } catch (JSONException e) {
            commonBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }

    }
}
