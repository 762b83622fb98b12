/*
 * Turns one recognition response in JSON into an AlarmBean and hands it to the listener. parse
 * takes the first element of net_asr and of net_nlu, reads an optional spoken reply from
 * nlu.general.text, then requires semantic.intent and the keys repeatDate, time, label and date
 * inside it, plus recognition_result, text, service and code. If these succeed, the bean and the
 * raw response go to onRecognitionResult. If any key is missing, has the wrong type, or an array
 * is empty, a JSONException clears the bean and the exception goes to onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.AlarmBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: AlarmParser
 * 描述: 闹钟解析
 */

public class AlarmParser {
    private static final String TAG = AlarmParser.class.getName();

    //回调
    private OnVoiceRecognitionListener listener = null;

    /**
     * Replaced by a new bean at the start of every parse and kept after success; set to null when
     * parsing fails.
     */
    private AlarmBean alarmBean = null;

    private String broadcastText = "";

    public AlarmParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            alarmBean = new AlarmBean();
            // Reset on each call so that a response without general.text does not carry over the
            // reply from an earlier call.
            broadcastText = "";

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

            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            // All four intent keys are mandatory here, so an intent lacking any one of them fails
            // the whole parse.
            String repeatDate = intent.getString("repeatDate");
            String time = intent.getString("time");
            String label = intent.getString("label");
            String date = intent.getString("date");

            alarmBean.setRecognition_result(recognition_result);
            alarmBean.setBroadcast_text(broadcastText);
            alarmBean.setText(text);
            alarmBean.setService(service);
            alarmBean.setCode(code);
            alarmBean.setRepeatDate(repeatDate);
            alarmBean.setTime(time);
            alarmBean.setLabel(label);
            alarmBean.setDate(date);

            if (listener != null) {
                listener.onRecognitionResult(response, alarmBean);
            }

        } catch (JSONException e) {
            alarmBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }

}
