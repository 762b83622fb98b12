/*
 * Builds a ConditionBean from a recognition response and reports it through the listener. Only
 * net_asr[0], net_nlu[0] and the core keys recognition_result, text, service and code are
 * required; semantic is not read. The reply is general.text when present, or else a fixed fallback
 * prompt. That one string becomes both the response and the broadcast text. A JSONException at any
 * step clears the bean and goes to onRecognitionFailure instead of onRecognitionResult.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.ConditionBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: ConditionParser
 * 描述: 闲聊解析类
 */

public class ConditionParser {
    private OnVoiceRecognitionListener listener = null;
    /**
     * The bean from the last successful parse, or null after a failure.
     */
    private ConditionBean conditionBean = null;
    /**
     * Set to null at the start of each parse, and the fallback check there depends on that.
     */
    private String response;

    /**
     * 构造方法
     *
     * @param listener
     */
    public ConditionParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String json) {

        try {
            conditionBean = new ConditionBean();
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

            // Covers both a missing general object and a general object without text.
            if (response == null) {
                response = "没明白您的话，要不参考一下指令帮助?";
            }

            // Read after the reply is settled; a missing key here still discards that reply and
            // reports a failure.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            conditionBean.setRecognition_result(recognition_result);
            conditionBean.setText(text);
            conditionBean.setService(service);
            conditionBean.setCode(code);

            // Both setters receive the same string, so the bean's response and broadcast text
            // always match.
            conditionBean.setResponse(response);
            conditionBean.setBroadcast_text(response);

            if (listener != null) {
                listener.onRecognitionResult(json, conditionBean);
            }

        } catch (JSONException e) {
            conditionBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }

    }
}
