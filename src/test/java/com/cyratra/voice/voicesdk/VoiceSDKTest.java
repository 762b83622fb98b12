/*
 * Exercises VoiceSDK the way an app uses it, under Robolectric. setUp clears the static instances
 * of VoiceSDK and ResultDispatcher, then calls init with a callback that wraps a listener
 * recording results and failures. Each test builds result JSON with json or bare and delivers it
 * through send, which broadcasts it and idles the main looper so the receiver has run before the
 * assertions. onlyResult requires exactly one result of one exact class and no failures. sent
 * filters the broadcasts the application recorded, so tests can check what VoiceSDK sends on its
 * own.
 */
package com.cyratra.voice.voicesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyratra.voice.voicesdk.bean.AlarmBean;
import com.cyratra.voice.voicesdk.bean.BroadcastBean;
import com.cyratra.voice.voicesdk.bean.CommonBean;
import com.cyratra.voice.voicesdk.bean.MusicBean;
import com.cyratra.voice.voicesdk.bean.ReminderBean;
import com.cyratra.voice.voicesdk.bean.Result;
import com.cyratra.voice.voicesdk.bean.SettingAirBean;
import com.cyratra.voice.voicesdk.bean.SettingMpBean;
import com.cyratra.voice.voicesdk.dispatcher.ResultDispatcher;
import com.cyratra.voice.voicesdk.exception.VoiceException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The voice SDK as an app uses it: init with a listener, the assistant's broadcasts reach the
 * manifest-declared VoiceReceiver, beans reach the listener, and VoiceSDK sends its own broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSDKTest {

    /**
     * These are the two actions the receiver answers to: a recognition result and an exception
     * report, each carrying its payload under result_key.
     */
    private static final String ACTION_RESULT = "action.com.cyratra.voice_recognition_result";
    private static final String ACTION_EXCEPTION = "action.com.cyratra.voice_recognition_exception_result";

    private Application app;
    private VoiceSDK voiceSDK;
    /**
     * JUnit builds a new test object for each method, so both lists start empty in every test.
     */
    private final List<Result> results = new ArrayList<>();
    private final List<Exception> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons outlive one test's Application; start each test with fresh ones.
        clear(VoiceSDK.class.getDeclaredField("instance"));
        // The dispatcher's static instance is cleared as well, so no state from an earlier test's
        // init reaches the new VoiceSDK.
        clear(ResultDispatcher.class.getDeclaredField("sInstance"));
        app = RuntimeEnvironment.getApplication();
        OnVoiceRecognitionListener listener = new OnVoiceRecognitionListener() {
            @Override
            public void onRecognitionResult(String keyword, Result netResult) {
                results.add(netResult);
            }

            @Override
            public void onRecognitionFailure(Exception e) {
                failures.add(e);
            }
        };
        voiceSDK = VoiceSDK.getInstance(app);
        // init is called on the fresh instance, so every broadcast in the test reaches this
        // recording listener.
        voiceSDK.init(new VoiceRecognitionCallbackImp(app, listener));
    }

    private static void clear(java.lang.reflect.Field field) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A result as the assistant sends it, with general.text "G" and the given intent. */
    private static String json(String service, String intent) {
        // Single quotes become double quotes across the whole string, including the inserted
        // intent, so callers also write the intent with single quotes. For example, json("s","{}")
        // gives
        // {"net_asr":[{"recognition_result":"R"}],"net_nlu":[{"service":"s","code":"C","text":"T","general":{"text":"G"},"semantic":{"intent":{}}}]}.
        return ("{'net_asr':[{'recognition_result':'R'}],'net_nlu':[{'service':'" + service
                + "','code':'C','text':'T','general':{'text':'G'},'semantic':{'intent':" + intent + "}}]}")
                .replace('\'', '"');
    }

    /** The same result without general text. */
    private static String bare(String service, String intent) {
        // The removed text must match json's output after the quote replacement exactly, leading
        // comma included, or nothing is stripped.
        return json(service, intent).replace(",\"general\":{\"text\":\"G\"}", "");
    }

    private void send(String action, String json) {
        app.sendBroadcast(new Intent(action).putExtra("result_key", json));
        // Broadcast delivery is queued on the main looper; idling here makes the listener calls
        // happen before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Result> T onlyResult(Class<T> type) {
        // The failures are printed as the assertion message, so a parse error shows up when no
        // result arrives.
        assertEquals(failures.toString(), 0, failures.size());
        assertEquals(results.toString(), 1, results.size());
        // The check is exact class equality rather than instanceof, so a subclass or a CommonBean
        // fallback fails it.
        assertEquals(type, results.get(0).getClass());
        return type.cast(results.get(0));
    }

    /**
     * The recorded intents include the test's own result broadcasts, so they are filtered by
     * action.
     */
    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void alarmGivesOneAlarmBean() {
        send(ACTION_RESULT, json("cn.yunzhisheng.alarm",
                "{'repeatDate':'WORKDAY','time':'07:30:00','label':'up','date':'2024-05-06'}"));
        AlarmBean bean = onlyResult(AlarmBean.class);
        assertEquals("07:30:00", bean.getTime());
        assertEquals("WORKDAY", bean.getRepeatDate());
        // broadcast_text comes from general.text and recognition_result from net_asr, the values
        // "G" and "R" that json builds in.
        assertEquals("G", bean.getBroadcast_text());
        assertEquals("R", bean.getRecognition_result());
    }

    @Test
    public void musicGivesOneMusicBean() {
        send(ACTION_RESULT, json("cn.yunzhisheng.music", "{'song':'s','artist':'a'}"));
        MusicBean bean = onlyResult(MusicBean.class);
        // service and text are copied from the net_nlu entry.
        assertEquals("cn.yunzhisheng.music", bean.getService());
        assertEquals("T", bean.getText());
    }

    @Test
    public void mediaPlayerSettingGivesOneSettingMpBean() {
        // For the media player service, the list sits under the key operands, and each item has
        // its own operands string.
        send(ACTION_RESULT, json("cn.yunzhisheng.setting.mp",
                "{'operands':[{'operator':'ACT_SET','operands':'ATTR_VOLUME','value':'5'}]}"));
        SettingMpBean bean = onlyResult(SettingMpBean.class);
        assertEquals("ACT_SET", bean.getOperator());
        assertEquals("ATTR_VOLUME", bean.getOperands());
        assertEquals("5", bean.getValue());
        assertEquals("G", bean.getBroadcast_text());
    }

    @Test
    public void airConditionerSettingReadsOperands() {
        // The air conditioner service reads its list under operations, not operands; the getters
        // return the first item's fields.
        send(ACTION_RESULT, json("cn.yunzhisheng.setting.ac",
                "{'operations':[{'operator':'ACT_SET','operands':'ATTR_TEMPERATURE','value':'26'}]}"));
        SettingAirBean bean = onlyResult(SettingAirBean.class);
        assertEquals("ATTR_TEMPERATURE", bean.getOperands());
        assertEquals("26", bean.getValue());
        assertEquals("G", bean.getBroadcast_text());
    }

    @Test
    public void radioWithoutChannelListGivesBroadcastBean() {
        // A broadcast intent with a station and no channelList maps to BroadcastBean.
        send(ACTION_RESULT, json("cn.yunzhisheng.broadcast", "{'station':'CNR'}"));
        assertEquals("CNR", onlyResult(BroadcastBean.class).getStation());
    }

    /** Each parser gets a result with every key it reads set, then one with none of them. */
    @Test
    public void reusedParserKeepsNothingOfTheLastResult() throws Exception {
        // Each row pairs a service with an intent that sets every key its parser reads to "x". The
        // alarm row uses empty strings, because its required keys must be present, while chat and
        // air.condition need no keys.
        String[][] cases = {
                {"cn.yunzhisheng.alarm", "{'repeatDate':'','time':'','label':'','date':''}"},
                {"cn.yunzhisheng.chat", "{}"},
                {"cn.yunzhisheng.air.condition", "{}"},
                {"cn.yunzhisheng.appmgr", "{'name':'x','url':'x','function':'x'}"},
                {"cn.yunzhisheng.audio",
                        "{'category':'x','tag':'x','artist':'x','name':'x','album':'x','keyword':'x'}"},
                {"cn.yunzhisheng.broadcast", "{'station':'x','channelList':[{'channel':'x',"
                        + "'frequencyList':[{'frequency':'x','type':'x','unit':'x'}]}]}"},
                {"cn.yunzhisheng.localsearch", "{'category':'x','keyword':'x'}"},
                {"cn.yunzhisheng.music", "{'song':'x','artist':'x','genre':'x','keyword':'x'}"},
                {"cn.yunzhisheng.news", "{'keyword':'x','section':'x'}"},
                {"cn.yunzhisheng.reminder", "{'content':'x','topic':'x','timeExpr':'x','dateTime':'x',"
                        + "'repeatType':'x','event':{'startTime':'x','person':'x','location':'x'}}"},
                {"cn.yunzhisheng.setting", "{'operator':'x','operands':'x','time':'x','timeDelta':'x',"
                        + "'timeExpr':'x','value':'x','valueDelta':'x','percentValue':'x','confirm':'x'}"},
                {"cn.yunzhisheng.setting.ac", "{'operations':[{'operator':'x','operands':'x','value':'x'}]}"},
                {"cn.yunzhisheng.setting.mp", "{'operands':[{'operator':'x','operands':'x','value':'x'}]}"},
                {"cn.yunzhisheng.setting.tv", "{'operator':'x','operands':'x'}"},
                {"cn.yunzhisheng.video", "{'keyword':'x','subCategory':'x','name':'x','actor':'x'}"}};
        for (String[] c : cases) {
            // Only results are cleared; any failure also stays visible through the size check
            // below.
            results.clear();
            send(ACTION_RESULT, json(c[0], c[1]));
            // The second result has no general text and, except for the alarm, an empty intent;
            // the alarm keeps its keys because a missing one gives a failure.
            send(ACTION_RESULT, bare(c[0], c[0].endsWith("alarm") ? c[1] : "{}"));
            assertEquals(failures.toString(), 2, results.size());
            assertEquals(c[0], "G", results.get(0).getBroadcast_text());
            Result second = results.get(1);
            // The first result's broadcast text must not carry over into the second.
            assertNotEquals(c[0], "G", second.getBroadcast_text());
            // getDeclaredFields lists only the bean class's own fields, not those inherited from
            // Result; any field still holding "x" came from the earlier result.
            for (java.lang.reflect.Field field : second.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                assertNotEquals(c[0] + " " + field.getName(), "x", field.get(second));
            }
        }
    }

    @Test
    public void unknownServiceGivesCommonBean() {
        // The chat service has no dedicated bean, so the result falls back to CommonBean with the
        // general text kept.
        send(ACTION_RESULT, json("cn.yunzhisheng.chat", "{}"));
        assertEquals("G", onlyResult(CommonBean.class).getBroadcast_text());
    }

    @Test
    public void missingRequiredKeyGivesFailure() {
        // The alarm intent lacks time. The next payload has a single empty net_nlu entry. Each
        // gives a failure and neither gives a result.
        send(ACTION_RESULT, json("cn.yunzhisheng.alarm", "{'repeatDate':'','label':'','date':''}"));
        send(ACTION_RESULT, "{\"net_nlu\":[{}]}");
        assertEquals(0, results.size());
        assertEquals(2, failures.size());
    }

    @Test
    public void exceptionBroadcastGivesFailure() {
        // The exception action's payload is the raw message string, not JSON, and it becomes the
        // VoiceException's message.
        send(ACTION_EXCEPTION, "no network");
        assertEquals(0, results.size());
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof VoiceException);
        assertEquals("no network", failures.get(0).getMessage());
    }

    @Test
    public void operationFailureReBroadcastsResult() {
        send(ACTION_RESULT, json("cn.yunzhisheng.reminder",
                "{'content':'meeting','dateTime':'2024-05-06 09:00:00','event':{'location':'office'}}"));
        // onOperationFailure sends the reminder back out as ACTION_REMINDER. The content and the
        // event's location become extras, and the nlu code "C" goes in as EXTRA_CODE.
        voiceSDK.onOperationFailure(onlyResult(ReminderBean.class));
        List<Intent> reminders = sent("ACTION_REMINDER");
        assertEquals(1, reminders.size());
        assertEquals("meeting", reminders.get(0).getStringExtra("EXTRA_CONTENT"));
        assertEquals("office", reminders.get(0).getStringExtra("EXTRA_LOCATION"));
        assertEquals("C", reminders.get(0).getStringExtra("EXTRA_CODE"));
        // Only the action that matches the bean's type is sent.
        assertEquals(0, sent("ACTION_AUDIO").size());
    }

    @Test
    public void ttsPlaySendsKeyword() {
        // An empty keyword sends nothing, so only the "hello" call produces an intent.
        voiceSDK.setTTSPlay("");
        voiceSDK.setTTSPlay("hello");
        List<Intent> tts = sent("ACTION_TTS_PLAY");
        assertEquals(1, tts.size());
        assertEquals("hello", tts.get(0).getStringExtra("EXTRA_KEYWORD"));
    }

    @Test
    public void releaseDropsLaterResults() {
        // After release, results, exception broadcasts and onOperationFailure all go nowhere, and
        // no alarm broadcast is sent even for a new bean.
        voiceSDK.release();
        send(ACTION_RESULT, json("cn.yunzhisheng.music", "{'song':'s'}"));
        send(ACTION_EXCEPTION, "no network");
        assertEquals(0, results.size());
        assertEquals(0, failures.size());
        voiceSDK.onOperationFailure(new AlarmBean());
        assertEquals(0, sent("ACTION_ALARM").size());
    }
}
