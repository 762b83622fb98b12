/*
 * Turns a JSON recognition result for a TV setting into a SettingTVBean and passes it with the raw
 * result to the listener. It reads the first net_asr and net_nlu entries, an optional broadcast
 * text from general, and operator and operands from the intent, then fills the bean. Any
 * JSONException nulls the bean and goes to onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.SettingTVBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置电视的响应
 *
 */
public class SettingTvParser {
	private SettingTVBean bean = null;
	private OnVoiceRecognitionListener listener = null;
	private String operator = "";
	private String operands = "";
	private String broadcastText = "";
	public SettingTvParser(OnVoiceRecognitionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads only operator and operands from the intent. Both start each parse as "".
	 */
	public void parse(String result) {
		JSONObject netAsr;
		JSONObject netNlu;
		// 首先创建一个json对象
		try {
			bean = new SettingTVBean();// 创建模型对象
			// Also resets broadcastText, so a result without general.text gets "" instead of the
			// previous call's text.
			operator = operands = broadcastText = "";
			JSONObject jsonObject = new JSONObject(result);
			netAsr = jsonObject.getJSONArray("net_asr").getJSONObject(0);
			netNlu = jsonObject.getJSONArray("net_nlu").getJSONObject(0);
			if(netNlu.has("general")){
				JSONObject general = netNlu.getJSONObject("general");
				if(general.has("text")) {
					broadcastText = general.getString("text");
				}
			}
			JSONObject semantic = netNlu.getJSONObject("semantic");
			JSONObject intent = semantic.getJSONObject("intent");
			if(intent.has("operator")){
				operator = intent.getString("operator");
			}
			if(intent.has("operands")){
				operands = intent.getString("operands");
			}
			// 返回主体
			bean.setRecognition_result(netAsr.getString("recognition_result"));
			bean.setBroadcast_text(broadcastText);
			// text, service and code, like recognition_result, are required: any missing one
			// throws and the failure path runs.
			bean.setText(netNlu.getString("text"));
			bean.setService(netNlu.getString("service"));
			bean.setCode(netNlu.getString("code"));
			bean.setOperands(operands);
			bean.setOperator(operator);
			if(this.listener != null){
				this.listener.onRecognitionResult(result, bean);
			}
		} catch (JSONException e) {
			bean = null;
			if(this.listener != null){
				this.listener.onRecognitionFailure(e);
			}
			e.printStackTrace();
		}
		
	}
}
