/*
 * Parses a schedule-style recognition response into a ReminderBean and passes it to the listener.
 * parse reads net_asr[0] and net_nlu[0] and an optional reply from general.text. It then copies
 * content, topic, timeExpr, dateTime and repeatType from semantic.intent, and startTime, person
 * and location from an optional nested event object. After that come the four mandatory core keys,
 * then the callback. Success calls onRecognitionResult with the raw response; any JSONException
 * clears the bean and calls onRecognitionFailure. All nine working fields are instance state reset
 * at the start of each call.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.ReminderBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: ReminderParser
 * 描述: 日程事件解析类
 */

public class ReminderParser {
    private OnVoiceRecognitionListener listener = null;
    /**
     * Holds the bean from the last successful parse, or null after a failure.
     */
    private ReminderBean reminderBean = null;
    /**
     * Per-call working values. The bean always receives a non-null string for each, empty when the
     * response lacks the key.
     */
    private String content = "";
    private String topic = "";
    private String timeExpr = "";
    private String dateTime = "";
    private String repeatType = "";
    private String startTime = "";
    private String person = "";
    private String location = "";
    private String broadcastText = "";

    public ReminderParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            reminderBean = new ReminderBean();
            // The reset is split over two lines and both are needed: skipping either would let
            // values from the previous response leak into the next bean.
            content = topic = timeExpr = dateTime = repeatType = "";
            startTime = person = location = broadcastText = "";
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

            // Each intent key is optional and copied only when present. For example, an intent
            // with only dateTime yields that dateTime and empty content, topic, timeExpr and
            // repeatType.
            if (intent.has("content")) {
                this.content = intent.getString("content");
            }

            if (intent.has("topic")) {
                this.topic = intent.getString("topic");
            }

            if (intent.has("timeExpr")) {
                this.timeExpr = intent.getString("timeExpr");
            }

            if (intent.has("dateTime")) {
                this.dateTime = intent.getString("dateTime");
            }

            if (intent.has("repeatType")) {
                this.repeatType = intent.getString("repeatType");
            }

            // event is optional, but when present it must be a JSON object, otherwise
            // getJSONObject throws and the response fails. Without event, startTime, person and
            // location stay empty.
            if (intent.has("event")) {
                JSONObject event = intent.getJSONObject("event");
                // startTime, person and location are read only from inside event, never from the
                // intent itself.
                if (event.has("startTime")) {
                    this.startTime = event.getString("startTime");
                }
                if (event.has("person")) {
                    this.person = event.getString("person");
                }
                if (event.has("location")) {
                    this.location = event.getString("location");
                }

                if (!topic.isEmpty()) {
                    if (intent.has("topic")) {
                        this.topic = intent.getString("topic");
                    }
                }
                if (!content.isEmpty()) {
                    if (intent.has("content")) {
                        this.content = intent.getString("content");
                    }
                }

            }

            // Required core keys, read after every optional field; a missing one still fails the
            // parse, and the partly filled working fields stay as they are until the next call
            // resets them.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            reminderBean.setRecognition_result(recognition_result);
            reminderBean.setBroadcast_text(broadcastText);
            reminderBean.setText(text);
            reminderBean.setService(service);
            reminderBean.setCode(code);
            reminderBean.setContent(content);
            reminderBean.setTopic(topic);
            reminderBean.setTimeExpr(timeExpr);
            reminderBean.setDateTime(dateTime);
            reminderBean.setRepeatType(repeatType);
            reminderBean.setStartTime(startTime);
            reminderBean.setPerson(person);
            reminderBean.setLocation(location);

            if (listener != null) {
                listener.onRecognitionResult(response, reminderBean);
            }


        } catch (JSONException e) {
            // The bean is cleared so a failed call never leaves a half-built reminder in the
            // field.
            reminderBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }
}
