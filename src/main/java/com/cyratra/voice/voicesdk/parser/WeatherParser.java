/*
 * Turns a JSON weather result into a WeatherBean for the listener. parse reads the first net_asr
 * and net_nlu entries and the first entry of data.result.weatherDays, copying its date parts,
 * weekday, weather and temperatures. Every one of those keys is required, so any missing one sends
 * a JSONException to onRecognitionFailure and sets bean to null.
 */
package com.cyratra.voice.voicesdk.parser;

import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.bean.WeatherBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据，返回天气的相关信息
 *
 */
public class WeatherParser {
	private OnVoiceRecognitionListener listener = null;
	private WeatherBean bean = null;// 模型对象，需要的时候再new
	private String broadcastText = "";// 播报的字符串
	/**
	 * These fields and broadcastText are not cleared at the start of parse, so after a failure
	 * they hold whatever was last assigned, possibly from an earlier call.
	 */
	private String date;// 日期
	private String dayOfWeek;// 星期几
	private String weather;// 当天的天气
	private String lowestTemperature;// 最低气温
	private String highestTemperature;// 最高气温

	/**
	 * 构造函数，传入回调接口
	 */
	public WeatherParser(OnVoiceRecognitionListener listener) {
		this.listener = listener;
	}

	/**
	 * 具体的处理解析，返回主体bean
	 * 
	 * @param result
	 */
	public void parse(String result) {
		JSONObject netAsr;
		JSONObject netNlu;
		// 首先创建一个json对象
		try {
			bean = new WeatherBean();// 创建模型对象
			JSONObject jsonObject = new JSONObject(result);
			netAsr = jsonObject.getJSONArray("net_asr").getJSONObject(0);
			netNlu = jsonObject.getJSONArray("net_nlu").getJSONObject(0);
			if (netNlu.has("general")) {
				JSONObject general = netNlu.getJSONObject("general");
				if (general.has("text")) {
					broadcastText = general.getString("text");
				}
			}
			JSONObject data = netNlu.getJSONObject("data");
			JSONObject resultObject = data.getJSONObject("result");
			JSONArray weatherDays = resultObject.getJSONArray("weatherDays");
			// Only the first day is read, and its year, month and day are joined with hyphens as
			// given, so a month of 5 stays 5 rather than 05.
			JSONObject realWeatherDay = weatherDays.getJSONObject(0);
			/**
			 * 从返回的json信息里取出对应信息,放在具体数据里
			 */
			date = realWeatherDay.getString("year") + "-"
					+ realWeatherDay.getString("month") + "-"
					+ realWeatherDay.getString("day");
			dayOfWeek = realWeatherDay.getString("dayOfWeek");
			weather = realWeatherDay.getString("weather");
			lowestTemperature = realWeatherDay.getString("lowestTemperature");
			highestTemperature = realWeatherDay.getString("highestTemperature");
			// This overwrites any general.text read above, so on success the bean's broadcast text
			// is always netNlu's text, the same value passed to setText.
			broadcastText = netNlu.getString("text");

			// 返回主体
			bean.setRecognition_result(netAsr.getString("recognition_result"));
			bean.setBroadcast_text(broadcastText);
			bean.setText(netNlu.getString("text"));
			bean.setService(netNlu.getString("service"));
			bean.setCode(netNlu.getString("code"));
			bean.setDate(date);
			bean.setDayOfWeek(dayOfWeek);
			bean.setHighestTemperature(highestTemperature);
			bean.setLowestTemperature(lowestTemperature);
			bean.setWeather(weather);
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
