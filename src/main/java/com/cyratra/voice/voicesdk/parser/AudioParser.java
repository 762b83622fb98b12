/*
 * Converts a recognition response into an AudioBean carrying up to six optional search terms, and
 * reports it through the listener. parse takes the first entries of net_asr and net_nlu and picks
 * up an optional reply from general.text. It copies category, tag, artist, name, album and keyword
 * from semantic.intent where present, then reads the four mandatory core keys. The bean and the
 * raw response go to onRecognitionResult. Any JSONException, from a missing array element,
 * semantic, intent or core key, clears the bean and goes to onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.AudioBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: AudioParser
 * 描述: 音频播放解析类
 */

public class AudioParser {
    /**
     * The last successfully built bean; null after a failed parse.
     */
    private AudioBean audioBean = null;
    private OnVoiceRecognitionListener listener = null;
    /**
     * Per-call working values, all reset to "" at the start of parse, so keys absent from the
     * intent reach the bean as empty strings instead of values from the previous response.
     */
    private String category = "";
    private String tag = "";
    private String artist = "";
    private String name = "";
    private String album = "";
    private String keyword = "";

    private String broadcastText = "";

    public AudioParser(OnVoiceRecognitionListener listener) {
        this.listener = listener;
    }

    public void parse(String response) {
        try {
            audioBean = new AudioBean();
            category = tag = artist = name = album = keyword = broadcastText = "";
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
            // Each of the six keys is copied only when present. For example, an intent holding
            // only artist yields a bean with that artist and empty category, tag, name, album and
            // keyword.
            if (intent.has("category")) {
                this.category = intent.getString("category");
            }

            if (intent.has("tag")) {
                this.tag = intent.getString("tag");
            }

            if (intent.has("artist")) {
                this.artist = intent.getString("artist");
            }

            if (intent.has("name")) {
                this.name = intent.getString("name");
            }

            if (intent.has("album")) {
                this.album = intent.getString("album");
            }

            if (intent.has("keyword")) {
                this.keyword = intent.getString("keyword");
            }

            // These four keys are mandatory; a missing one throws JSONException even after all
            // intent fields were read, and the response is reported as a failure.
            String recognition_result = asr.getString("recognition_result");
            String text = nlu.getString("text");
            String service = nlu.getString("service");
            String code = nlu.getString("code");

            audioBean.setRecognition_result(recognition_result);
            audioBean.setBroadcast_text(broadcastText);
            audioBean.setText(text);
            audioBean.setService(service);
            audioBean.setCode(code);
            audioBean.setCategory(category);
            audioBean.setTag(tag);
            audioBean.setArtist(artist);
            audioBean.setName(name);
            audioBean.setAlbum(album);
            audioBean.setKeyword(keyword);

            if (listener != null) {
                listener.onRecognitionResult(response, audioBean);
            }

        } catch (JSONException e) {
            // The bean is cleared so the field never keeps a half-filled result from this call.
            audioBean = null;
            if (listener != null) {
                listener.onRecognitionFailure(e);
            }
            e.printStackTrace();
        }
    }

}
