/*
 * Shared constants: server base addresses, of which only BaseUrl can be reassigned at run time,
 * plus a socket reconnect delay, a wait timeout and a default code-request delay.
 */
package com.lordemex.constant;

public class BaseConstance {
    public static final String APP_URL = "https://x16.server.example:12010/";
    /**
     * Not final, so code elsewhere can point it at a different server; it starts out equal to
     * TEST_URL.
     */
    public static String BaseUrl="https://test.server.example:12010/";
    //测试服务地址
    public static final String TEST_URL="https://test.server.example:12010/";
    public static final String THRD_URL="https://thrd.server.example:12010/";
    public static final String CHECK_URL="https://check.server.example:12010/";

    /**
     * Evaluates to 3000.
     */
    public static final int SOCKET_RECON_DELAY = 3 * 1000;

    public static final Long WAITING_TIMEOUT = 8 * 1000L;
    //default get code delay
    public static final int DEFAULT_GET_CODE_DELAY = 60;
}
