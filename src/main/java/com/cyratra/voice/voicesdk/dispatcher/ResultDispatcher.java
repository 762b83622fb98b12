/*
 * Routes recognition output to domain-specific parsers and reports failures to one listener. A
 * process-wide instance comes from getInstance, and init must then be called to build the parsers
 * around that listener; until then, normal results are dropped and failures reach no one.
 * setResult decides from the RecognitionType whether the text is an error message or JSON.
 * dispatchResult reads the service name of the first net_nlu entry to choose exactly one parser,
 * falling back to the common parser for unlisted services. JSON errors become a VoiceException
 * passed to the listener's failure callback.
 */
package com.cyratra.voice.voicesdk.dispatcher;

import android.content.Context;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.type.RecognitionType;
import com.cyratra.voice.voicesdk.exception.VoiceException;
import com.cyratra.voice.voicesdk.parser.AlarmParser;
import com.cyratra.voice.voicesdk.parser.AppManagerParser;
import com.cyratra.voice.voicesdk.parser.AudioParser;
import com.cyratra.voice.voicesdk.parser.BroadcastParser;
import com.cyratra.voice.voicesdk.parser.CommonParser;
import com.cyratra.voice.voicesdk.parser.ConditionParser;
import com.cyratra.voice.voicesdk.parser.LocalParser;
import com.cyratra.voice.voicesdk.parser.MusicParser;
import com.cyratra.voice.voicesdk.parser.NewsParser;
import com.cyratra.voice.voicesdk.parser.ReminderParser;
import com.cyratra.voice.voicesdk.parser.SettingAirParser;
import com.cyratra.voice.voicesdk.parser.SettingMpParser;
import com.cyratra.voice.voicesdk.parser.SettingParser;
import com.cyratra.voice.voicesdk.parser.SettingTvParser;
import com.cyratra.voice.voicesdk.parser.VideoParser;
import com.cyratra.voice.voicesdk.parser.WeatherParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果分发器
 */

public class ResultDispatcher {

    /**
     * Application context taken from the first getInstance call.
     */
    private Context context = null;
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check of getInstance
     * also sees a fully constructed object.
     */
    private static volatile ResultDispatcher sInstance;
    /**
     * Each parser field stays null until init, and every init call replaces it; dispatchResult
     * checks each one for null before use.
     */
    private AlarmParser alarmHandler = null;
    /**
     * Most recent failure built by onException, overwritten by each new error.
     */
    private VoiceException lastError = null;
    private AppManagerParser appManagerHandler = null;
    private AudioParser audioHandler = null;
    private BroadcastParser broadcastHandler = null;
    private CommonParser unknownHandler = null;
    private ConditionParser airConditionHandler = null;
    private LocalParser localSearchHandler = null;
    private MusicParser musicHandler = null;
    private NewsParser newsHandler = null;
    private ReminderParser reminderHandler = null;
    private SettingParser settingHandler = null;
    private SettingAirParser acHandler = null;
    private SettingMpParser mpSettingHandler = null;
    private SettingTvParser tvSettingHandler = null;
    private VideoParser videoHandler = null;
    private WeatherParser weatherHandler = null;
    /**
     * Shared with every parser made in init; while null, onException still records the error but
     * notifies nobody.
     */
    private OnVoiceRecognitionListener listener = null;

    private ResultDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both creating one. Only the first caller's context
     * is used, reduced to the application context so the static field keeps no Activity alive;
     * later arguments are ignored.
     */
    public static ResultDispatcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ResultDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new ResultDispatcher(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * lastError is set before notifying, so the stored error and the delivered one are the same
     * object.
     */
    private void onException(String errorMsg) {
        lastError = new VoiceException(errorMsg);
        if (listener != null) {
            this.listener.onRecognitionFailure(lastError);
        }
    }

    /**
     * Expects a JSON object whose "net_nlu" array holds at least one object with a "service"
     * string; only index 0 is examined, and the whole original string is handed to the chosen
     * parser. Malformed text, a missing key or an empty array raise JSONException, which goes to
     * onException with its message. For example, {"net_nlu":[{"service":"x.y"}]} matches no case
     * and reaches the common parser.
     */
    private void dispatchResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonNetNlu = json.getJSONArray("net_nlu");
            JSONObject netNlu = jsonNetNlu.getJSONObject(0);
            String service = netNlu.getString("service");
            switch (service) {
                case "cn.yunzhisheng.appmgr":
                    if (appManagerHandler != null) {
                        appManagerHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.alarm":
                    if (alarmHandler != null) {
                        alarmHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.audio":
                    if (audioHandler != null) {
                        audioHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.broadcast":
                    if (broadcastHandler != null) {
                        broadcastHandler.parse(result);
                    }
                    break;
                // Both service names share the general settings parser.
                case "cn.yunzhisheng.setting.common":
                case "cn.yunzhisheng.setting":
                    if (settingHandler != null) {
                        settingHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.air.condition":
                    if (airConditionHandler != null) {
                        airConditionHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.localsearch":
                    if (localSearchHandler != null) {
                        localSearchHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.music":
                    if (musicHandler != null) {
                        musicHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.news":
                    if (newsHandler != null) {
                        newsHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.reminder":
                    if (reminderHandler != null) {
                        reminderHandler.parse(result);
                    }
                    break;
                // Three service names share one parser; another alias needs only one more case
                // label.
                case "cn.yunzhisheng.setting.ac":
                case "cn.yunzhisheng.setting.air":
                case "cn.yunzhisheng.setting.thermostat":
                    if (acHandler != null) {
                        acHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.setting.mp":
                    if (mpSettingHandler != null) {
                        mpSettingHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.setting.tv":
                    if (tvSettingHandler != null) {
                        tvSettingHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.video":
                    if (videoHandler != null) {
                        videoHandler.parse(result);
                    }
                    break;
                case "cn.yunzhisheng.weather":
                    if (weatherHandler != null) {
                        weatherHandler.parse(result);
                    }
                    break;
                // Any service not listed above, including an empty string, goes to the common
                // parser.
                default:
                    if (unknownHandler != null) {
                        unknownHandler.parse(result);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onException(e.getMessage());
        }

    }

    /**
     * Builds a fresh set of parsers that all share the given listener; calling it again replaces
     * every parser and the listener. It must run before setResult for results to be delivered.
     */
    public void init(OnVoiceRecognitionListener listener) {
        this.listener = listener;
        this.appManagerHandler = new AppManagerParser(listener);
        this.alarmHandler = new AlarmParser(listener);
        this.audioHandler = new AudioParser(listener);
        this.broadcastHandler = new BroadcastParser(listener);
        this.unknownHandler = new CommonParser(listener);
        this.airConditionHandler = new ConditionParser(listener);
        this.localSearchHandler = new LocalParser(listener);
        this.musicHandler = new MusicParser(listener);
        this.newsHandler = new NewsParser(listener);
        this.reminderHandler = new ReminderParser(listener);
        this.acHandler = new SettingAirParser(listener);
        this.mpSettingHandler = new SettingMpParser(listener);
        this.settingHandler = new SettingParser(listener);
        this.tvSettingHandler = new SettingTvParser(listener);
        this.videoHandler = new VideoParser(listener);
        this.weatherHandler = new WeatherParser(listener);
    }

    /**
     * EXCEPTION treats the text as a plain error message, NORMAL treats it as JSON, and any other
     * type is silently ignored.
     */
    public void setResult(String result, RecognitionType recognitionType) {
        switch (recognitionType) {
            case RECOGNITION_TYPE_EXCEPTION:
                onException(result);
                break;
            case RECOGNITION_TYPE_NORMAL:
                dispatchResult(result);
                break;
            default:
                break;
        }
    }
}
