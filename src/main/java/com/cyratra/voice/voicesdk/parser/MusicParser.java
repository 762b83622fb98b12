/*
 * Turns a recognition response into a MusicBean and delivers it to the listener. parse reads
 * net_asr[0] and net_nlu[0] and an optional reply from general.text. It copies song, artist, genre
 * and keyword from semantic.intent when present, with an intent name key also feeding song, then
 * reads the four mandatory core keys. Success passes the bean and the raw response to
 * onRecognitionResult; a JSONException clears the bean and calls onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.MusicBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: MusicParser
 * 描述: 音乐服务解析类
 */

public class MusicParser {
    private OnVoiceRecognitionListener listener = null;
    /**
     * Holds the last successfully parsed bean; null after a failure.
     */
    private MusicBean musicBean = null;
    /**
     * Working values reset to "" at the start of each parse, so keys absent from the intent reach
     * the bean as empty strings.
     */
    private String song = "";
    private String artist = "";
    private String genre = "";
    private String keyword = "";

    private String broadcastText = "";

    /**
     * 构造方法
     *
     * @param listener
     */
    public MusicParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            musicBean = new MusicBean();
            song = artist = genre = keyword = broadcastText = "";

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
            if (intent.has("song")) {
                this.song = intent.getString("song");
            }

            if (intent.has("artist")) {
                this.artist = intent.getString("artist");
            }
            // name is read after song, so it wins when both exist. For example, an intent with
            // song "A" and name "B" produces a bean whose song is "B"; with only song "A", the
            // song stays "A".
            if (intent.has("name")) {
                this.song = intent.getString("name");
            }
            if (intent.has("genre")) {
                this.genre = intent.getString("genre");
            }
            if (intent.has("keyword")) {
                this.keyword = intent.getString("keyword");
            }

            // Mandatory core keys; a missing one fails the whole parse even though the intent
            // values were already collected.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            musicBean.setRecognition_result(recognition_result);
            musicBean.setBroadcast_text(broadcastText);
            musicBean.setText(text);
            musicBean.setService(service);
            musicBean.setCode(code);
            musicBean.setArtist(artist);
            musicBean.setGenre(genre);
            musicBean.setKeyword(keyword);
            musicBean.setSong(song);

            if (listener != null) {
                listener.onRecognitionResult(response, musicBean);
            }

        } catch (JSONException e) {
            musicBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }
}
