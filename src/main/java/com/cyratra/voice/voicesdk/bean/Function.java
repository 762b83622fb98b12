package com.cyratra.voice.voicesdk.bean;

/**
 * Application function.
 */
public class Function {
    /** Settings */
    public static final String FUNC_SETTING = "FUNC_SETTING";
    /** Web view */
    public static final String FUNC_OPEN_WEB = "FUNC_OPEN_WEB";
    /** Open map */
    public static final String FUNC_OPEN_MAP = "FUNC_OPEN_MAP";
    /** Open calendar */
    public static final String FUNC_OPEN_CALENDAR = "FUNC_OPEN_CALENDAR";
    /** Open contact */
    public static final String FUNC_OPEN_CONTACT = "FUNC_OPEN_CONTACT";
    /** Open mail */
    public static final String FUNC_OPEN_MAIL = "FUNC_OPEN_MAIL";
    /** Send mail */
    public static final String FUNC_MAIL = "FUNC_MAIL";
    /** Send SMS */
    public static final String FUNC_SMS = "FUNC_SMS";
    /** Display image information */
    public static final String FUNC_IMAGE_VIEW = "FUNC_IMAGE_VIEW";
    /** Capture Image */
    public static final String FUNC_IMAGE_CAPTURE = "FUNC_IMAGE_CAPTURE";
    /** Recording*/
    public static final String FUNC_AUDIO_CAPTURE = "FUNC_AUDIO_CAPTURE";
    /** shoot video */
    public static final String FUNC_VIDEO_CAPTURE = "FUNC_VIDEO_CAPTURE";
    /** File manager */
    public static final String FUNC_FILE_MANAGER = "FUNC_FILE_MANAGER";
    /** Music playlist */
    public static final String FUNC_MUSIC_LIST = "FUNC_MUSIC_LIST";
    /** Local music playlist */
    public static final String FUNC_MUSIC_LIST_LOCAL = "FUNC_MUSIC_LIST_LOCAL";
    /** Online music playlist */
    public static final String FUNC_MUSIC_LIST_NET = "FUNC_MUSIC_LIST_NET";
    /** Local video play */
    public static final String FUNC_VIDEO_PLAY = "FUNC_VIDEO_PLAY";
    /** Open local_radio */
    public static final String FUNC_OPEN_RADIO = "FUNC_OPEN_RADIO";
    /** Close local_radio */
    public static final String FUNC_CLOSE_RADIO = "FUNC_CLOSE_RADIO";
    /** Close map */
    public static final String FUNC_CLOSE_MAP = "FUNC_CLOSE_MAP";
    /** Play video */
    public static final String FUNC_VIDEO = "FUNC_VIDEO";
    /** 本地音乐直接播放 */
    public static final String FUNC_MUSIC_PLAY = "FUNC_MUSIC_PLAY";
    /** 进度条 */
    public static final String FUNC_SCALE = "FUNC_SCALE";
    /** 检索 */
    public static final String FUNC_SEARCH = "FUNC_SEARCH";

    /** 蓝牙 */
    public static final String FUNC_BLUETOOTH = "FUNC_BLUETOOTH";
    /** 背光 */
    public static final String FUNC_BACKLIGHT = "FUNC_BACKLIGHT";
    /** WIFI */
    public static final String FUNC_WIFI = "FUNC_WIFI";

}
