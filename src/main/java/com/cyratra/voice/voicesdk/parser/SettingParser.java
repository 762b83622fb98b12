/*
 * Turns a JSON recognition result for a general setting into a SettingBean and reports it, or any
 * JSONException, to the listener. parse resets every field, reads the first net_asr and net_nlu
 * entries, and copies up to nine optional string keys straight from the intent object. It then
 * fills the bean with them and the required recognition_result, text, service and code. A failure
 * at any step sets bean to null and calls onRecognitionFailure instead of onRecognitionResult.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.SettingBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a general setting result. Every intent key is optional and starts each parse as "".
 */
public class SettingParser {
	private OnVoiceRecognitionListener listener = null;
	private SettingBean bean = null;
	private String operator = "";// 操作标识
	private String operands = "";// 控制目标
	private String time = "";// 具体时间
	private String timeDelta = "";// 时间差语义字段
	private String timeExpr = "";
	private String value = "";// 调节到的数字
	private String valueDelta = "";// 调节到的语义数据
	private String percentValue = "";// 调节到的百分比
	private String confirm = "";
	private String broadcastText = "";
	/**
	 * 构造函数，传入回调接口
	 */
	public SettingParser(OnVoiceRecognitionListener listener) {
		this.listener = listener;
	}

	public void parse(String result) {
		JSONObject netAsr;
		JSONObject netNlu;
		// 首先创建一个json对象
		try {
			bean = new SettingBean();// 创建模型对象
			// Resetting before parsing means a key missing from this result yields "" rather than
			// the value from the previous call.
			operator = operands = time = timeDelta = timeExpr = value = "";
			valueDelta = percentValue = confirm = broadcastText = "";
			JSONObject jsonObject = new JSONObject(result);
			netAsr = jsonObject.getJSONArray("net_asr").getJSONObject(0);
			// Only the first element of each array is read; a missing or empty array throws and
			// ends in the failure path.
			netNlu = jsonObject.getJSONArray("net_nlu").getJSONObject(0);
			if (netNlu.has("general")) {
				JSONObject general = netNlu.getJSONObject("general");
				if (general.has("text")) {
					broadcastText = general.getString("text");
				}
			}
			JSONObject semantic = netNlu.getJSONObject("semantic");
			// "semantic" and its "intent" object must be present, while each key read from intent
			// is optional.
			JSONObject intent = semantic.getJSONObject("intent");
			if (intent.has("operator")) {
				operator = intent.getString("operator");
			}
			if (intent.has("operands")) {
				operands = intent.getString("operands");
			}
			if (intent.has("time")) {
				time = intent.getString("time");
			}
			if (intent.has("timeDelta")) {
				timeDelta = intent.getString("timeDelta");
			}
			if (intent.has("timeExpr")) {
				timeExpr = intent.getString("timeExpr");
			}
			if (intent.has("value")) {
				value = intent.getString("value");
			}
			if (intent.has("valueDelta")) {
				valueDelta = intent.getString("valueDelta");
			}
			if (intent.has("percentValue")) {
				percentValue = intent.getString("percentValue");
			}
			if (intent.has("confirm")) {
				confirm = intent.getString("confirm");
			}
			// 返回主体
			bean.setRecognition_result(netAsr.getString("recognition_result"));
			bean.setBroadcast_text(broadcastText);
			// A missing text, service or code key throws here, after the intent keys are read, and
			// the listener then receives only the failure.
			bean.setText(netNlu.getString("text"));
			bean.setService(netNlu.getString("service"));
			bean.setCode(netNlu.getString("code"));
			bean.setOperator(operator);
			bean.setOperands(operands);
			bean.setTime(time);
			bean.setTimeDelta(timeDelta);
			bean.setTimeExpr(timeExpr);
			bean.setValue(value);
			bean.setValueDelta(valueDelta);
			bean.setPercentValue(percentValue);
			bean.setConfirm(confirm);
			if (this.listener != null) {
				this.listener.onRecognitionResult(result, bean);
			}
		} catch (JSONException e) {
			bean = null;
			if (this.listener != null) {
				this.listener.onRecognitionFailure(e);
			}
			e.printStackTrace();
		}

	}
}
