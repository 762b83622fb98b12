/*
 * Parses a recognition response into a LocalBean with an optional category and keyword, and passes
 * it to the listener. parse takes net_asr[0] and net_nlu[0] and reads an optional reply from
 * general.text. It then requires semantic.intent, copies category and keyword when present, and
 * reads the four mandatory core keys. The bean and the raw response go to onRecognitionResult. A
 * JSONException from any required element clears the bean and goes to onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.LocalBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: LocalParser
 * 描述: 本地生活解析类
 */

public class LocalParser {
    private OnVoiceRecognitionListener listener = null;
    /**
     * Holds the bean from the last successful parse, or null after a failure.
     */
    private LocalBean localBean = null;
    private String broadcastText = "";
    /**
     * category and keyword start each parse as empty strings and are overwritten only when present
     * in intent.
     */
    private String category = "";
    private String keyword = "";

    /**
     * 构造方法
     *
     * @param listener
     */
    public LocalParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            localBean = new LocalBean();
            // broadcastText is reset as well, so a response lacking general.text yields an empty
            // reply instead of the previous one.
            broadcastText = category = keyword = "";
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

            // semantic.intent must exist even though both keys inside it are optional. For
            // example, an empty intent {} parses with empty category and keyword, while a missing
            // intent fails the parse.
            JSONObject semantic = nlu.getJSONObject("semantic");
            JSONObject intent = semantic.getJSONObject("intent");
            if (intent.has("category")) {
                this.category = intent.getString("category");
            }
            if (intent.has("keyword")) {
                this.keyword = intent.getString("keyword");
            }

            // Missing any of these four keys throws, and the whole response is reported as a
            // failure.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            localBean.setRecognition_result(recognition_result);
            localBean.setBroadcast_text(broadcastText);
            localBean.setText(text);
            localBean.setService(service);
            localBean.setCode(code);
            localBean.setCategory(category);
            localBean.setKeyword(keyword);

            if (listener != null) {
                listener.onRecognitionResult(response, localBean);
            }

        } catch (JSONException e) {
            localBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }

}
