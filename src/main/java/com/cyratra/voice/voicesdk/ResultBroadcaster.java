package com.cyratra.voice.voicesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.voice.voicesdk.callback.ResultCallback;
import com.cyratra.voice.voicesdk.bean.AlarmBean;
import com.cyratra.voice.voicesdk.bean.AppMangerBean;
import com.cyratra.voice.voicesdk.bean.AudioBean;
import com.cyratra.voice.voicesdk.bean.BroadcastBean;
import com.cyratra.voice.voicesdk.bean.CommonBean;
import com.cyratra.voice.voicesdk.bean.ConditionBean;
import com.cyratra.voice.voicesdk.bean.LocalBean;
import com.cyratra.voice.voicesdk.bean.MusicBean;
import com.cyratra.voice.voicesdk.bean.NewsBean;
import com.cyratra.voice.voicesdk.bean.ReminderBean;
import com.cyratra.voice.voicesdk.bean.Result;
import com.cyratra.voice.voicesdk.bean.SettingAirBean;
import com.cyratra.voice.voicesdk.bean.SettingBean;
import com.cyratra.voice.voicesdk.bean.SettingMpBean;
import com.cyratra.voice.voicesdk.bean.SettingTVBean;
import com.cyratra.voice.voicesdk.bean.VideoBean;
import com.cyratra.voice.voicesdk.bean.WeatherBean;

/**
 * 返回结果类，第三方应用处理不了时发送广播，交由系统处理返回结果
 */

public class ResultBroadcaster implements ResultCallback {

	/**
	 * Log tag for every message this class writes.
	 */
	private static final String TAG = ResultBroadcaster.class.getName();

	private AlarmBean alarmBean = null;
	private AppMangerBean appMangerBean = null;
	private AudioBean audioBean = null;
	private BroadcastBean broadcastBean = null;
	private CommonBean commonBean = null;
	private ConditionBean conditionBean = null;
	private LocalBean localBean = null;
	private MusicBean musicBean = null;
	private NewsBean newsBean = null;
	private ReminderBean reminderBean = null;
	private SettingAirBean settingAirBean = null;
	private SettingBean settingBean = null;
	private SettingMpBean settingMpBean = null;
	private SettingTVBean settingTvBean = null;
	private VideoBean videoBean = null;
	private WeatherBean weatherBean = null;

	private Context context = null;

	public ResultBroadcaster(Context context){
		// Only the application context is kept, so a short-lived Activity passed in is not held by
		// this object. A null context fails here, in the constructor.
		this.context = context.getApplicationContext();
	}

	//重复日期	repeatDate	重复日期 String
	//时间	    time	调度时间 String
	//随机标签	label	调度标签 String
	//日期	    Date	日期 String
	//系统码	code	系统码 Strng
	private void sendAlarm(AlarmBean alarmBean){
		Intent i = new Intent("ACTION_ALARM");
		// Intent.putExtras merges the Bundle's keys into the intent, so receivers read them as
		// plain string extras.
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_REPEATDATE",alarmBean.getRepeatDate());
		bundle.putString("EXTRA_TIME",alarmBean.getTime());
		bundle.putString("EXTRA_LABEL",alarmBean.getLabel());
		bundle.putString("EXTRA_DATE",alarmBean.getDate());
		bundle.putString("EXTRA_CODE",alarmBean.getCode());
		i.putExtras(bundle);
		context.sendBroadcast(i);
	}

	//功能 	function 	功能 	String
	//app名称	name	app名称 String
	//url	url	url	String
	//系统码	code	系统码 Strng
	private void sendAppManager(AppMangerBean appManager){
		Intent i =new Intent("ACTION_APPMGR");
		i.putExtra("EXTRA_FUNCTION",appManager.getFunction());
		i.putExtra("EXTRA_NAME",appManager.getName());
		i.putExtra("EXTRA_URL",appManager.getUrl());
		i.putExtra("EXTRA_APPMGR_CODE",appManager.getCode());
		context.sendBroadcast(i);
	}

	//音频 			 	类型	Category 	类型 	String
	//标签    Tag 	标签 	String
	//歌手	Artist	歌手 	String
	//名字  Name 	名字 	String
	//专辑  Album 	专辑 	String
	//关键词 keyword  	关键词 	String
	//系统码 code 	系统码 	Strng
	private void sendAudio(AudioBean audioBean){
		Intent i = new Intent("ACTION_AUDIO");
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_CATEGORY",audioBean.getCategory());
		bundle.putString("EXTRA_TAG", audioBean.getTag());
		bundle.putString("EXTRA_ARTIST", audioBean.getArtist());
		bundle.putString("EXTRA_NAME",audioBean.getName());
		bundle.putString("EXTRA_ALBUM",audioBean.getAlbum());
		bundle.putString("EXTRA_KEYWORD",audioBean.getKeyword());
		bundle.putString("EXTRA_CODE",audioBean.getCode());
		i.putExtras(bundle);
		context.sendBroadcast(i);
	}

	//台名	station	台名 	String
	//频率值	channel	频率值 String
	//频率	frequency	频率 	String
	//类型	    type	类型 	String
	//单位	    unit	单位 	String
	private void sendBroadcastInfo(BroadcastBean broadcast){
		Intent i = new Intent("ACTION_BROADCAST");
		i.putExtra("EXTRA_STATION",broadcast.getStation());
		i.putExtra("EXTRA_CHANNEL",broadcast.getChannel());
		i.putExtra("EXTRA_FREQUENCY",broadcast.getFrequency());
		i.putExtra("EXTRA_TYPE",broadcast.getType());
		i.putExtra("EXTRA_UNIT",broadcast.getUnit());
		context.sendBroadcast(i);
	}

	//使用高德地图通用接受协议
	//类型	category	类型	String
	//关键字	keyword	关键字	Strng
	private void sendLocalSearch(LocalBean localBean){
		// Category wins over keyword. When category is empty and keyword is empty, nothing is
		// broadcast at all.
		String category = localBean.getCategory();
		String keyword  = localBean.getKeyword();

		// Action and extra names follow the map app's general receive protocol, so they must keep
		// this spelling.
		Intent i = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
		i.putExtra("KEY_TYPE",10036);
		if(!TextUtils.isEmpty(category)){
			i.putExtra("KEYWORDS",category);
		}else if(TextUtils.isEmpty(keyword)){
			return;
		}else{
			i.putExtra("KEYWORDS",keyword);
		}
		// Every local search sent this way carries the same SOURCE_APP value.
		i.putExtra("SOURCE_APP","SNT");
		context.sendBroadcast(i);
	}

	//只记录日志，不调用其他软件
	private void handleMusic(MusicBean musicBean){
		// Music results are logged only, and no broadcast is sent for them.
		Log.d(TAG,"返回处理音乐");
	}

	//关键字	keyword	关键字	Strng
	private void sendNews(NewsBean newsBean){
		Intent i = new Intent("ACTION_NEWS");
		i.putExtra("EXTRA_NEWS_KEYWORD",newsBean.getKeyword());
		context.sendBroadcast(i);
	}


	//窗口底部内容	content	窗口底部的显示内容
	//顶部内容	topic	窗口顶部的显示内容
	//相对的时间点/时间段	timeExpr	 	Strng
	//日期	dateTime	日期	Strng
	//重复类型	repeatType	重复类型	Strng
	//起始时间	starttime	起始时间	Strng
	//专属于短信被提醒的人	person	专属于短信被提醒的人	Strng
	//模糊地点	location	模糊地点	Strng
	//系统码	code	系统码	String
	private void sendReminder(ReminderBean reminderBean){
		Intent i = new Intent("ACTION_REMINDER");
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_CONTENT",reminderBean.getContent());
		bundle.putString("EXTRA_TOPIC",reminderBean.getTopic());
		bundle.putString("EXTRA_TIMEEXPR",reminderBean.getTimeExpr());
		bundle.putString("EXTRA_DATETIME",reminderBean.getDateTime());
		bundle.putString("EXTRA_REPEATTYPE",reminderBean.getRepeatType());
		bundle.putString("EXTRA_STARTTIME",reminderBean.getStartTime());
		bundle.putString("EXTRA_PERSON",reminderBean.getPerson());
		bundle.putString("EXTRA_LOCATION",reminderBean.getLocation());
		bundle.putString("EXTRA_CODE",reminderBean.getCode());
		i.putExtras(bundle);
		context.sendBroadcast(i);
	}

	//operator	operator	处理动作	String
	//操作数	operands	修改内容	Strng
	//数值	    value	数值	Strng
	private void sendSettingAir(SettingAirBean settingAir){
		// Same action and keys as sendSetting and sendSettingMp, so a receiver cannot tell these
		// services apart by action alone.
		Intent i = new Intent("ACTION_SETTING");
		i.putExtra("EXTRA_SETTING_OPERATOR",settingAir.getOperator());
		i.putExtra("EXTRA_SETTING_OPERANDS",settingAir.getOperands());
		i.putExtra("EXTRA_SETTING_VALUE",settingAir.getValue());
		context.sendBroadcast(i);
	}

	//		时间	    time	时间 String
	//时间变化量	timeDelta	时间变化量 Strng
	//变化量	    valueDelte	变量变化量 String
	//百分比值	percentValue	百分比值 String
	//回复	    confirm	回复 	String
	//时间表达式	timeExpr	时间表达式	String
	private void sendSetting(SettingBean setting){
		Intent i = new Intent("ACTION_SETTING");
		i.putExtra("EXTRA_SETTING_OPERATOR",setting.getOperator());
		i.putExtra("EXTRA_SETTING_OPERANDS",setting.getOperands());
		i.putExtra("EXTRA_SETTING_TIME",setting.getTime());
		i.putExtra("EXTRA_SETTING_TIMEDELTA",setting.getTimeDelta());
		i.putExtra("EXTRA_SETTING_VALUE",setting.getValue());
		i.putExtra("EXTRA_SETTING_VALUEDELTE",setting.getValueDelta());
		i.putExtra("EXTRA_SETTING_PERCENTVALUE",setting.getPercentValue());
		i.putExtra("EXTRA_SETTING_CONFIRM",setting.getConfirm());
		i.putExtra("EXTRA_SETTING_TIMEEXPR",setting.getTimeExpr());
		context.sendBroadcast(i);
	}

	/**
	 * Sends only operator, operands and value under the shared ACTION_SETTING keys.
	 */
	private void sendSettingMp(SettingMpBean settingMp){
		Intent i = new Intent("ACTION_SETTING");
		i.putExtra("EXTRA_SETTING_OPERATOR",settingMp.getOperator());
		i.putExtra("EXTRA_SETTING_OPERANDS",settingMp.getOperands());
		i.putExtra("EXTRA_SETTING_VALUE",settingMp.getValue());
		context.sendBroadcast(i);
	}

	//上一个/下一个作为设置命令发送，其余作为TV命令发送
	private void sendSettingTv(SettingTVBean settingTv){
		Intent i;
		// Only ACT_NEXT and ACT_PREV go out as setting commands, carrying just the operator. Every
		// other operator sends a bare ACTION_TV intent with no extras.
		if(settingTv.getOperator().equals("ACT_NEXT")){
			i = new Intent("ACTION_SETTING");
			i.putExtra("EXTRA_SETTING_OPERATOR","ACT_NEXT");
		}else if(settingTv.getOperator().equals("ACT_PREV")){
			i = new Intent("ACTION_SETTING");
			i.putExtra("EXTRA_SETTING_OPERATOR","ACT_PREV");
		}else{
			i = new Intent("ACTION_TV");
		}
		context.sendBroadcast(i);

	}

	//名字	name	名字 	String
	//演员	actor	演员 	String
	//(专属于电影)	sub_category	(专属于电影)	String
	//'关键字'	keyword	'关键字'	String
	private void sendVideo(VideoBean videoBean){
		Intent i = new Intent("ACTION_VIDEO");
		i.putExtra("EXTRA_VIDEO_NAME", videoBean.getName());
		i.putExtra("EXTRA_VIDEO_ACTOR", videoBean.getActor());
		i.putExtra("EXTRA_VIDEO_SUBCATEGORY", videoBean.getSubCategory());
		i.putExtra("EXTRA_VIDEO_KEYWORD",videoBean.getKeyword());
		context.sendBroadcast(i);
	}

	//日期	date	日期	String
	//星期	week	星期	String
	//最高温度	highest	最高温度	String
	//最低温度	lowest	最低温度	String
	//状态	    weather	状态	String
	private void sendWeather(WeatherBean weatherBean){
		// Extra keys differ from the bean's getter names: week comes from getDayOfWeek, state from
		// getWeather, and LTEMP and HTEMP from the lowest and highest temperatures.
		Intent i = new Intent("ACTION_WEATHER");
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_WEATHER_DATE",weatherBean.getDate());
		bundle.putString("EXTRA_WEATHER_WEEK",weatherBean.getDayOfWeek());
		bundle.putString("EXTRA_WEATHER_STATE",weatherBean.getWeather());
		bundle.putString("EXTRA_WEATHER_LTEMP",weatherBean.getLowestTemperature());
		bundle.putString("EXTRA_WEATHER_HTEMP",weatherBean.getHighestTemperature());
		i.putExtras(bundle);
		context.sendBroadcast(i);
	}

	@Override
	public void onServiceResult(com.cyratra.voice.voicesdk.bean.Result result) {
		// A null result is dropped silently, with no log line.
		if(result != null){
			Log.d(TAG,"第三方应用处理不了,返回系统处理："+ result.getService());
			// The service name picks the bean type. Each case casts result to that subclass, and a
			// result whose class does not match throws ClassCastException. The cast bean is also
			// stored in its field, so each field holds the last result of its service.
			switch (result.getService()){
				//闹钟
				case "cn.yunzhisheng.alarm":
					sendAlarm(alarmBean = (AlarmBean) result);
					break;
				//应用管理
				case "cn.yunzhisheng.appmgr":
					sendAppManager(appMangerBean = (AppMangerBean) result);
					break;
				//广播管理
				case "cn.yunzhisheng.broadcast":
					sendBroadcastInfo(broadcastBean = (BroadcastBean) result);
					break;
				//音频查询
				case "cn.yunzhisheng.audio":
					sendAudio(audioBean = (AudioBean) result);
					break;
				//天气查询
				case "cn.yunzhisheng.weather":
					sendWeather(weatherBean = (WeatherBean) result);
					break;
				//新闻查询
				case "cn.yunzhisheng.news":
					sendNews(newsBean = (NewsBean) result);
					break;
				//设置提醒
				case "cn.yunzhisheng.reminder":
					sendReminder(reminderBean = (ReminderBean) result);
					break;
				//标准设置命令
				case "cn.yunzhisheng.setting.common":
					sendSetting(settingBean = (SettingBean) result);
					break;
				//电影电视搜索
				case "cn.yunzhisheng.video":
					sendVideo(videoBean = (VideoBean) result);
					break;
				//周边搜索
				case "cn.yunzhisheng.localsearch":
					sendLocalSearch(localBean = (LocalBean) result);
					break;
				//多媒体设备命令
				case "cn.yunzhisheng.setting.mp":
					sendSettingMp(settingMpBean = (SettingMpBean) result);
					break;
				//TV设置相关
				case "cn.yunzhisheng.setting.tv":
					sendSettingTv(settingTvBean = (SettingTVBean) result);
					break;
				//播放音乐
				case "cn.yunzhisheng.music":
					handleMusic(musicBean = (MusicBean) result);
					break;
				//通用空调控制命令
				case "cn.yunzhisheng.setting.air":
				// These three service names share one bean type and one broadcast.
				case "cn.yunzhisheng.setting.ac":
				case "cn.yunzhisheng.setting.thermostat":
					sendSettingAir(settingAirBean = (SettingAirBean) result);
					break;

				// Unknown services are only logged above and never broadcast.
				default:
					break;
			}

		}
	}

}
