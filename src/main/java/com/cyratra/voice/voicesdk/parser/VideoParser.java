/*
 * Turns a JSON recognition result for a video request into a VideoBean and passes it with the raw
 * result to the listener. parse clears its fields and reads the first net_asr and net_nlu entries,
 * an optional broadcast text from general and four optional keys from the intent. It then fills
 * the bean with them and the required recognition_result, text, service and code. Any
 * JSONException sets bean to null and calls onRecognitionFailure.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.VideoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a video result into a VideoBean. Keyword, subCategory, name and actor are optional and
 * start each parse as "".
 */
public class VideoParser {
	private OnVoiceRecognitionListener listener = null;
	private VideoBean bean = null;
	private String keyword = "";// 关键字，例如 梁祝
	private String subCategory = "";// 分类，例如 音乐、古筝、电影、
	private String name = "";// 图片或视频的名称，例如 猫咪 ;实为命名为咪咪的图片或视频
	private String actor = "";// 主演，例如 江疏影
	private String broadcastText = "";

	/**
	 * 构造函数，传入回调接口
	 */
	public VideoParser(OnVoiceRecognitionListener listener) {
		this.listener = listener;
	}

	public void parse(String result) {
		JSONObject netAsr;
		JSONObject netNlu;
		// 首先创建一个json对象
		try {
			bean = new VideoBean();// 创建模型对象
			// Resetting here keeps a previous result's values out of the bean when this result
			// lacks a key.
			keyword = subCategory = name = actor = broadcastText = "";
			JSONObject jsonObject = new JSONObject(result);
			netAsr = jsonObject.getJSONArray("net_asr").getJSONObject(0);
			// An empty net_asr or net_nlu array throws on index 0 and goes to the failure path.
			netNlu = jsonObject.getJSONArray("net_nlu").getJSONObject(0);
			if (netNlu.has("general")) {
				JSONObject general = netNlu.getJSONObject("general");
				if (general.has("text")) {
					broadcastText = general.getString("text");
				}
			}
			JSONObject semantic = netNlu.getJSONObject("semantic");
			// Each intent key is checked on its own, so a result may carry any subset of them.
			JSONObject intent = semantic.getJSONObject("intent");
			if (intent.has("keyword")) {
				keyword = intent.getString("keyword");
			}
			if (intent.has("subCategory")) {
				subCategory = intent.getString("subCategory");
			}
			if (intent.has("name")) {
				name = intent.getString("name");
			}
			if (intent.has("actor")) {
				actor = intent.getString("actor");
			}

			// 返回主体
			bean.setRecognition_result(netAsr.getString("recognition_result"));
			bean.setBroadcast_text(broadcastText);
			bean.setText(netNlu.getString("text"));
			bean.setService(netNlu.getString("service"));
			bean.setCode(netNlu.getString("code"));
			bean.setActor(actor);
			bean.setKeyword(keyword);
			bean.setName(name);
			bean.setSubCategory(subCategory);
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
