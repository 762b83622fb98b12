package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.SettingMpBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a result into a SettingMpBean. Operator, operands and value start each parse as null, so
 * the bean carries null for any of them that is not found.
 */
public class SettingMpParser {
	private OnVoiceRecognitionListener listener = null;
	private SettingMpBean bean = null;
	private String operator;// 操作
	private String operands;
	private String value;
	private String broadcastText = "";

	/**
	 * 构造函数，传入回调接口
	 */
	public SettingMpParser(OnVoiceRecognitionListener listener) {
		this.listener = listener;
	}

	public void parse(String result) {
		JSONObject netAsr;
		JSONObject netNlu;
		// 首先创建一个json对象
		try {
			bean = new SettingMpBean();
			operator = operands = value = null;
			broadcastText = "";
			JSONObject jsonObject = new JSONObject(result);
			netAsr = jsonObject.getJSONArray("net_asr").getJSONObject(0);
			netNlu = jsonObject.getJSONArray("net_nlu").getJSONObject(0);
			if (netNlu.has("general")) {
				JSONObject general = netNlu.getJSONObject("general");
				if (general.has("text")) {
					broadcastText = general.getString("text");
				}
			}
			JSONObject semantic = netNlu.getJSONObject("semantic");
			JSONObject intent = semantic.getJSONObject("intent");
			// A top-level "operator" takes precedence, and the "operands" array is then not read.
			// Operands and value then stay null.
			if (intent.has("operator")) {
				operator = intent.getString("operator");
			} else {
				if (intent.has("operands")) {
					// Only the first array entry is used. An empty array throws and the listener
					// gets onRecognitionFailure.
					JSONObject operation = intent.getJSONArray("operands").getJSONObject(0);
					if (operation.has("operator")) {
						operator = operation.getString("operator");
					}
					if (operation.has("operands")) {
						operands = operation.getString("operands");
					}
					if (operation.has("value")) {
						value = operation.getString("value");
					}
				}
			}

			// 返回主体
			bean.setRecognition_result(netAsr.getString("recognition_result"));
			bean.setBroadcast_text(broadcastText);
			bean.setText(netNlu.getString("text"));
			bean.setCode(netNlu.getString("code"));
			bean.setService(netNlu.getString("service"));
			bean.setOperands(operands);
			bean.setOperator(operator);
			bean.setValue(value);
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
