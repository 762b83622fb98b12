/*
 * Parses a radio-style recognition response into a BroadcastBean and passes it to the listener.
 * parse reads net_asr[0] and net_nlu[0] and an optional reply from general.text. It takes station
 * from semantic.intent and, when a channelList exists, the channel from its first entry and the
 * frequency, type and unit from that entry's first frequencyList item, then the four mandatory
 * core keys. Success calls onRecognitionResult with the raw response; any JSONException clears the
 * bean and calls onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.BroadcastBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: BroadcastParser
 * 描述: 电台服务解析类
 */

public class BroadcastParser {
    //回调
    private OnVoiceRecognitionListener listener = null;

    /**
     * Holds the bean from the last successful parse, or null after a failure.
     */
    private BroadcastBean broadcastBean = null;

    /**
     * Reset to "" at the start of each parse, so fields the response does not supply reach the
     * bean empty rather than stale.
     */
    private String station = "";
    private String channel = "";
    private String frequency = "";
    private String type = "";
    private String unit = "";

    private String broadcastText = "";

    /**
     * 构造方法
     *
     * @param listener
     */
    public BroadcastParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            broadcastBean = new BroadcastBean();
            station = channel = frequency = type = unit = broadcastText = "";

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
            if (intent.has("station")) {
                this.station = intent.getString("station");
            }

            // channelList is optional. Without it the channel and frequency fields stay empty.
            if (intent.has("channelList")) {
                // When channelList is present, it must be a non-empty array whose first element
                // holds a non-empty frequencyList. Otherwise getJSONArray or getJSONObject(0)
                // throws, and the whole response is reported as a failure.
                JSONArray channelList = intent.getJSONArray("channelList");
                // Only the first channel and its first frequency are used. For channelList
                // [{channel:"A", frequencyList:[{frequency:"101.1", unit:"MHz"}]}], the bean gets
                // channel "A", frequency "101.1", unit "MHz" and an empty type.
                JSONObject firstChannel = channelList.getJSONObject(0);
                if (firstChannel.has("channel")) {
                    this.channel = firstChannel.getString("channel");
                }
                JSONArray frequencyList = firstChannel.getJSONArray("frequencyList");
                JSONObject firstFrequency = frequencyList.getJSONObject(0);
                if (firstFrequency.has("frequency")) {
                    this.frequency = firstFrequency.getString("frequency");
                }

                if (firstFrequency.has("type")) {
                    this.type = firstFrequency.getString("type");
                }

                if (firstFrequency.has("unit")) {
                    this.unit = firstFrequency.getString("unit");
                }
            }

            // Mandatory core keys; a missing one fails the parse even when station and channel
            // data were already read.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            broadcastBean.setRecognition_result(recognition_result);
            broadcastBean.setBroadcast_text(broadcastText);
            broadcastBean.setText(text);
            broadcastBean.setService(service);
            broadcastBean.setCode(code);
            broadcastBean.setStation(station);
            broadcastBean.setChannel(channel);
            broadcastBean.setFrequency(frequency);
            broadcastBean.setType(type);
            broadcastBean.setUnit(unit);

            if (listener != null) {
                listener.onRecognitionResult(response, broadcastBean);
            }
        } catch (JSONException e) {
            broadcastBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }
}
