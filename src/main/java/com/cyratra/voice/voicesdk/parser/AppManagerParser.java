/*
 * Parses a recognition response into an AppMangerBean and delivers it to the listener. parse takes
 * net_asr[0] and net_nlu[0] and reads an optional reply from general.text. It then reads the
 * optional name, url and function keys from semantic.intent, which must be present, and finally
 * the mandatory recognition_result, text, service and code. Any JSONException clears the bean and
 * goes to onRecognitionFailure. Otherwise the bean and the raw response go to onRecognitionResult.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.AppMangerBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManagerParser {
    //回调
    private OnVoiceRecognitionListener listener = null;

    /**
     * Holds the bean from the last successful parse, or null after a failure.
     */
    private AppMangerBean appManagerBean = null;

    /**
     * Working copies of the optional intent values. Each parse resets them to empty strings, so
     * absent keys reach the bean as "" rather than null or a stale value.
     */
    private String name = "";
    private String function = "";
    private String url = "";

    private String broadcastText = "";

    /**
     * 构造方法
     *
     * @param listener
     */
    public AppManagerParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            appManagerBean = new AppMangerBean();
            name = function = url = broadcastText = "";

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
            if (intent.has("name")) {
                this.name = intent.getString("name");
            }
            if (intent.has("url")) {
                this.url = intent.getString("url");
            }
            if (intent.has("function")) {
                this.function = intent.getString("function");
            }

            // The required keys are read after the optional ones. A response missing one of them
            // still fails, but name, url and function may already be filled; they keep those
            // partial values until the next parse resets them.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            appManagerBean.setRecognition_result(recognition_result);
            appManagerBean.setBroadcast_text(broadcastText);
            appManagerBean.setText(text);
            appManagerBean.setService(service);
            appManagerBean.setCode(code);
            appManagerBean.setUrl(url);
            appManagerBean.setFunction(function);
            appManagerBean.setName(name);

            if (listener != null) {
                listener.onRecognitionResult(response, appManagerBean);
            }

        } catch (JSONException e) {
            appManagerBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }
}
