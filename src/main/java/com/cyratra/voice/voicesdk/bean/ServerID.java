package com.cyratra.voice.voicesdk.bean;

/**
 * Service ids.
 */
public class ServerID {
    /** Settings control */
    public static final String SETTING = "cn.yunzhisheng.setting";

    /** Phone control */
    public static final String CALL = "cn.yunzhisheng.call";

    /** Call transfer service */
    public static final String CALLTRANSFER = "cn.yunzhisheng.calltransfer";

    /** Hotline service */
    public static final String HOTLINE = "cn.yunzhisheng.hotline";

    /** Schedule event query */
    public static final String CALENDAR = "cn.yunzhisheng.calendar";

    /** Audio playing and control */
    public static final String AUDIO = "cn.yunzhisheng.audio";

    /** Music */
    public static final String MUSIC = "cn.yunzhisheng.music";

    /** Video playing and control */
    public static final String VIDEO = "cn.yunzhisheng.video";

    /** Radio playing and control */
    public static final String BROADCAST = "cn.yunzhisheng.broadcast";

    /** TV channel playing and control */
    public static final String TV = "cn.yunzhisheng.tv";

    /** Weather infomation */
    public static final String WEATHER = "cn.yunzhisheng.weather";

    /** Stock infomation */
    public static final String STOCK = "cn.yunzhisheng.stock";

    /** News infomation */
    public static final String NEWS = "cn.yunzhisheng.news";

    /**
     * This is the app management service id. Every id here except CUSTOM begins with
     * cn.yunzhisheng. Several setting ids add one more segment to SETTING: setting.mp,
     * setting.common, setting.ac, setting.air, setting.thermostat, setting.tv and setting.map. A
     * startsWith check on SETTING therefore matches them all, while equals matches only the plain
     * SETTING id. The same applies to TRAFFIC and TRAFFIC_CONTROL, and to CONDITION under
     * cn.yunzhisheng.air. Ids are case-sensitive strings, so compare them exactly.
     */
    public static final String APPMGR = "cn.yunzhisheng.appmgr";

    /** Alarm setting */
    public static final String ALARM = "cn.yunzhisheng.alarm";

    /** Reminder setting */
    public static final String REMINDER = "cn.yunzhisheng.reminder";

    /** Help service */
    public static final String HELP = "cn.yunzhisheng.help";

    /** Chat service */
    public static final String CHAT = "cn.yunzhisheng.chat";

    /** Traffic infomation */
    public static final String TRAFFIC = "cn.yunzhisheng.traffic";

    /** Local search, search hotels, restaurant and etc. */
    public static final String LOCAL_SEARCH = "cn.yunzhisheng.localsearch";

    /** Web search function */
    public static final String WEBSEARCH = "cn.yunzhisheng.websearch";

    /** Air condition control */
    public static final String CONDITION = "cn.yunzhisheng.air.condition";

    /** Set-top control */
    public static final String SETTING_CONTROL = "cn.yunzhisheng.setting.mp";

    /** Common settings control */
    public static final String SETTING_COMMON = "cn.yunzhisheng.setting.common";

    /** Air conditioner settings */
    public static final String SETTING_AC = "cn.yunzhisheng.setting.ac";

    /** Air settings */
    public static final String SETTING_AIR = "cn.yunzhisheng.setting.air";

    /** Thermostat control */
    public static final String SETTING_THERMOSTAT = "cn.yunzhisheng.setting.thermostat";

    /** TV operate */
    public static final String TV_OPERATION = "cn.yunzhisheng.setting.tv";

    /** Novel related */
    public static final String NOVEL = "cn.yunzhisheng.novel";

    /** Cookbook related */
    public static final String COOKBOOK = "cn.yunzhisheng.cookbook";

    /** Airplane related */
    public static final String FLIGHT = "cn.yunzhisheng.flight";

    /** Train related */
    public static final String TRAIN = "cn.yunzhisheng.train";

    /** Movie information */
    public static final String MOVIE = "cn.yunzhisheng.movie";

    /** note */
    public static final String NOTE = "cn.yunzhisheng.note";

    /** traffic control */
    public static final String TRAFFIC_CONTROL = "cn.yunzhisheng.traffic.control";

    /** microblog */
    public static final String MICROBLOG = "cn.yunzhisheng.microblog";

    /** ecommerce */
    public static final String ECOMMERCE = "cn.yunzhisheng.ecommerce";

    /** translation */
    public static final String TRANSLATION= "cn.yunzhisheng.translation";

    /** oil */
    public static final String OIL = "cn.yunzhisheng.oil";

    /** map control */
    public static final String MAP_CONTROL = "cn.yunzhisheng.setting.map";

    /** Map */
    public static final String MAP = "cn.yunzhisheng.map";

    /** smart fridge */
    public static final String SMART_FRIDGE = "cn.yunzhisheng.smartfridge";

    /** recharge */
    public static final String RECHARGE = "cn.yunzhisheng.recharge";

    /** SMS */
    public static final String SMS = "cn.yunzhisheng.sms";

    /** Contact operation */
    public static final String CONTACT = "cn.yunzhisheng.contact";

    /** Self-defined service */
    public static final String CUSTOM = "com.sntron.custom";

    /** Website */
    public static final String WEBSITE = "cn.yunzhisheng.website";
}
