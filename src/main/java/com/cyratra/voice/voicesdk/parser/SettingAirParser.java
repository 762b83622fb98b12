/*
 * Turns a JSON recognition result for an air setting into a SettingAirBean and hands it, with the
 * raw result, to the listener, or reports a JSONException to it. parse resets its fields, reads
 * the first net_asr and net_nlu entries, an optional broadcast text and the first entry of the
 * intent's optional "operations" array, then fills the bean.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.SettingAirBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAirParser {

	private OnVoiceRecognitionListener listener = null;
	private SettingAirBean bean = null;
	private String operator = "";// 操作
	private String operands = "";
	private String value = "";
	private String broadcastText = "";// 播报文本
	/**
	 * 构造函数，传入回调接口
	 */
	public SettingAirParser(OnVoiceRecognitionListener listener) {
		this.listener = listener;
	}

	public void parse(String result) {
		JSONObject netAsr;
		JSONObject netNlu;
		// 首先创建一个json对象
		try {
			bean = new SettingAirBean();// 创建模型对象
			// Clearing the fields first keeps values from an earlier parse out of this bean when a
			// key is absent here.
			operator = operands = value = broadcastText = "";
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
			if(intent.has("operations")){
				// Only the first operation is read; an empty array throws and takes the failure
				// path.
				JSONObject operation = intent.getJSONArray("operations").getJSONObject(0);
				
				if(operation.has("operator")){
					operator = operation.getString("operator");
				}
				if(operation.has("operands")){
					operands = operation.getString("operands");	
				}
				
				if(operation.has("value")){
					value = operation.getString("value");
				}
			}
			// 返回主体
			bean.setRecognition_result(netAsr
					.getString("recognition_result"));
			bean.setBroadcast_text(broadcastText);
			// recognition_result, text, service and code are required: if any is missing, the
			// failure path runs even though the intent was already read.
			bean.setText(netNlu.getString("text"));
			bean.setService(netNlu.getString("service"));
			bean.setCode(netNlu.getString("code"));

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
