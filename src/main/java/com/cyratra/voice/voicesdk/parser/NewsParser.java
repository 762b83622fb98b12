/*
 * Parses a recognition response into a NewsBean with an optional keyword and section, and hands it
 * to the listener. parse takes net_asr[0] and net_nlu[0], reads an optional reply from
 * general.text, requires semantic.intent, and copies keyword and section when present. It then
 * reads the mandatory recognition_result, text, service and code. The bean and the raw response go
 * to onRecognitionResult, or, on any JSONException, the bean is cleared and the exception goes to
 * onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.NewsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: NewsParser
 * 描述: 新闻播放解析类
 */

public class NewsParser {
    //回调
    private OnVoiceRecognitionListener listener = null;
    /**
     * The bean from the last successful parse, or null once a parse fails.
     */
    private NewsBean newsBean = null;

    /**
     * Reset to "" on every call, so an intent without these keys produces empty strings rather
     * than values left from an earlier response.
     */
    private String keyword = "";
    private String section = "";

    private String broadcastText = "";

    /**
     * 构造方法
     *
     * @param listener
     */
    public NewsParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            newsBean = new NewsBean();
            keyword = section = broadcastText = "";
            JSONObject result = new JSONObject(response);
            JSONArray net_asr = result.getJSONArray("net_asr");
            JSONArray net_nlu = result.getJSONArray("net_nlu");
            JSONObject asr = net_asr.getJSONObject(0);
            JSONObject nlu = net_nlu.getJSONObject(0);

            if (nlu.has("general")) {
                JSONObject general = nlu.getJSONObject("general");
                if (general.has("text")) {
                    this.broadcastText = general.getString("text");
                }
            }

            JSONObject semantic = nlu.getJSONObject("semantic");
            JSONObject intent = semantic.getJSONObject("intent");
            // Both intent keys are optional; an intent with only section "sports" yields that
            // section and an empty keyword.
            if (intent.has("keyword")) {
                this.keyword = intent.getString("keyword");
            }

            if (intent.has("section")) {
                this.section = intent.getString("section");
            }

            // These keys are required; missing any of them throws and turns the whole call into a
            // failure.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            newsBean.setRecognition_result(recognition_result);
            newsBean.setBroadcast_text(broadcastText);
            newsBean.setText(text);
            newsBean.setService(service);
            newsBean.setCode(code);
            newsBean.setKeyword(keyword);
            newsBean.setSection(section);

            if (listener != null) {
                listener.onRecognitionResult(response, newsBean);
            }


        } catch (JSONException e) {
            newsBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }
}
