package com.cyratra.voice.voicesdk.bean;

/**
 * Broadcast Action and Extra related constants.
 */
public class Broadcast {
	/******************************* Action Related **************************************/
	/** AutoNavi standard broadcast */
	public static final String ACTION_AUTONAVI_RECV = "AUTONAVI_STANDARD_BROADCAST_RECV";

	/** Main broadcast */
	public static final String ACTION_BROADCAST = "ACTION_BROADCAST";
	/** Audio broadcast */
	public static final String ACTION_AUDIO = "ACTION_AUDIO";
	/** Video broadcast */
	public static final String ACTION_VIDEO = "ACTION_VIDEO";
	/** Settings broadcast */
	public static final String ACTION_SETTING = "ACTION_SETTING";
	/** Alarm broadcast */
	public static final String ACTION_ALARM = "ACTION_ALARM";
	/** Weather broadcast */
	public static final String ACTION_WEATHER = "ACTION_WEATHER";
	/** News broadcast */
	public static final String ACTION_NEWS = "ACTION_NEWS";
	/** AppMgr app management broadcast */
	public static final String ACTION_APPMGR = "ACTION_APPMGR";
	/** Reminder broadcast */
	public static final String ACTION_REMINDER = "ACTION_REMINDER";
	/** TV broadcast */
	public static final String ACTION_TV = "ACTION_TV";

	/******************************* Extra Related **************************************/
	/** Operation unit */
	public static final String EXTRA_UNIT = "EXTRA_UNIT";
	/** Operation code */
	public static final String EXTRA_CODE = "EXTRA_CODE";

	/** Operation object */
	public static final String EXTRA_NAME = "EXTRA_NAME";
	/** Operation time type */
	public static final String EXTRA_DATETIME = "EXTRA_DATETIME";
	/** Expression of operation time */
	public static final String EXTRA_TIMEEXPR = "EXTRA_TIMEEXPR";
	/** Tag associated with recognition object (artist, category, keyword, etc.) */
	public static final String EXTRA_TAG = "EXTRA_TAG";
	/** Content related to recognized object. */
	public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
	/** Keyword for playing audio */
	public static final String EXTRA_KEYWORD = "EXTRA_KEYWORD";
	/** Artist of audio */
	public static final String EXTRA_ARTIST = "EXTRA_ARTIST";
	/** Which channel of what broadcast */
	public static final String EXTRA_CHANNEL = "EXTRA_CHANNEL";
	/** Frequency of broadcast channel */
	public static final String EXTRA_FREQUENCY = "EXTRA_FREQUENCY";
	/** Broadcast station */
	public static final String EXTRA_STATION = "EXTRA_STATION";
	/** Time of weather date */
	public static final String EXTRA_WEATHER_DATE = "EXTRA_WEATHER_DATE";
	/** High temperature of weather */
	public static final String EXTRA_WEATHER_HTEMP = "EXTRA_WEATHER_HTEMP";
	/** Low temperature of weather */
	public static final String EXTRA_WEATHER_LTEMP = "EXTRA_WEATHER_LTEMP";
	/** Weather condition */
	public static final String EXTRA_WEATHER_STATE = "EXTRA_WEATHER_STATE";
	/** Day of week in weather */
	public static final String EXTRA_WEATHER_WEEK = "EXTRA_WEATHER_WEEK";
	/** Main news figure */
	public static final String EXTRA_PERSON = "EXTRA_PERSON";
	/** Main news topic */
	public static final String EXTRA_TOPIC = "EXTRA_TOPIC";
	/** Main news keyword */
	public static final String EXTRA_NEWS_KEYWORD = "EXTRA_NEWS_KEYWORD";
	/** Video name */
	public static final String EXTRA_VIDEO_NAME = "EXTRA_VIDEO_NAME";
	/** Video key words */
	public static final String EXTRA_VIDEO_KEYWORD = "EXTRA_VIDEO_KEYWORD";
	/** Video actor */
	public static final String EXTRA_VIDEO_ACTOR = "EXTRA_VIDEO_ACTOR";
	/** Video subcategory */
	public static final String EXTRA_VIDEO_SUBCATEGORY = "EXTRA_VIDEO_SUBCATEGORY";
	/** Operated settings object */
	public static final String EXTRA_SETTING_OPERANDS = "EXTRA_SETTING_OPERANDS";
	/** Operated settings operator */
	public static final String EXTRA_SETTING_OPERATOR = "EXTRA_SETTING_OPERATOR";
	/** Operated settings value */
	public static final String EXTRA_SETTING_VALUE = "EXTRA_SETTING_VALUE";
	/** Operated settings value change */
	public static final String EXTRA_SETTING_VALUEDELTE = "EXTRA_SETTING_VALUEDELTE";
	/** Operated settings time */
	public static final String EXTRA_SETTING_TIME = "EXTRA_SETTING_TIME";
	/** What confirmation type does the operated settings item use */
	public static final String EXTRA_SETTING_CONFIRM = "EXTRA_SETTING_CONFIRM";
	/** Operated settings time change */
	public static final String EXTRA_SETTING_TIMEDELTA = "EXTRA_SETTING_TIMEDELTA";
	/** Operated settings time expression */
	public static final String EXTRA_SETTING_TIMEEXPR = "EXTRA_SETTING_TIMEEXPR";
	/** Operated settings value percentage */
	public static final String EXTRA_SETTING_PERCENTVALUE = "EXTRA_SETTING_PERCENTVALUE";
	/** Operated object type */
	public static final String EXTRA_TYPE = "EXTRA_TYPE";

	/** Operated alarm label */
	public static final String EXTRA_LABEL = "EXTRA_LABEL";
	/** Operated alarm date */
	public static final String EXTRA_DATE = "EXTRA_DATE";
	/** Alarm repeat date */
	public static final String EXTRA_REPEATDATE = "EXTRA_REPEATDATE";
	/** Start time for reminder */
	public static final String EXTRA_STARTTIME = "EXTRA_STARTTIME";
	/** Time */
	public static final String EXTRA_TIME = "EXTRA_TIME";
	/** Location */
	public static final String EXTRA_LOCATION = "EXTRA_LOCATION";
	/** Reminder repeat type */
	public static final String EXTRA_REPEATTYPE = "EXTRA_REPEATTYPE";
	/** Operation category */
	public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
	/** Web URL */
	public static final String EXTRA_URL = "EXTRA_URL";
	/** Album */
	public static final String EXTRA_ALBUM = "EXTRA_ALBUM";
	/** Function */
	public static final String EXTRA_FUNCTION = "EXTRA_FUNCTION";
	/** Error Code */
	public static final String EXTRA_APPMGR_CODE = "EXTRA_APPMGR_CODE";

}
