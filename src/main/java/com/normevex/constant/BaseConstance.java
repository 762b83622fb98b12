/*
 * Holds server base addresses and timing values; BaseUrl alone is mutable and starts at the test
 * address.
 */
package com.normevex.constant;

/**
 * 常数
 */
public class BaseConstance {
    /** 测试环境地址 */
    public static final String TEST_URL = "https://test.server.example:12010/";
    public static final String CHECK_URL = "https://check.server.example:12010/";
    public static final String THRD_URL = "https://thrd.server.example:12010/";
    /** 正式地址 */
    public static final String APP_URL = "https://x16.server.example:12010/";

    /** 短信验证码延迟获取时间 秒 */
    public static final int DEFAULT_GET_CODE_DELAY = 60;
    /** 返回消息超时时间*/
    public static final Long WAITING_TIMEOUT = 8 * 1000L;
    /** Socket断线重连3秒*/
    public static final int SOCKET_RECON_DELAY = 3*1000;

    /**
     * Reassignable at runtime, so code reading it gets whichever address was set last.
     */
    public static String BaseUrl = TEST_URL;
}
