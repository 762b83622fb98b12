/*
 * Event object that carries a login status code, taken from the constants below or any other int,
 * plus an optional message and user id. Negative constants mark states (in progress, success,
 * logout, kicked out); positive ones mark failures and host or token lookup steps.
 */
package com.lordemex.ottobus.event;

public class LoginEvent {

    /**
     * 登录中
     */
    public static final int LOGINING = -1;
    /**
     * 登录成功
     */
    public static final int SUCCESS = -2;
    /**
     * 退出
     */
    public static final int LOGOUT = -3;
    /**
     * 踢出
     */
    public static final int KITOUT = -4;
    /**
     * 登录超时
     */
    public static final int FAIL_TIMEOUT = 2;
    /**
     * 数据库异常
     */
    public static final int FAIL_DATABASE = 3;
    /**
     * 参数错误
     */
    public static final int FAIL_ERROR=5;
    /**
     * 密码错误
     */
    public static final int FAIL_PASS = 600201;
    /**
     * 获取TOKEN：异常
     */
    public static final int FAIL_TOKEN_ERROR = 600200;
    /**
     * 获取Socket TOKEN：异常
     */
    public static final int FAIL_TOKEN = 600203;
    /**
     * 获取Socket主机地址：异常
     */
    public static final int GET_HOST_FAIL = 7;
    /**
     * 获取Socket主机地址：执行中
     */
    public static final int GET_HOST_ING = 8;
    /**
     * 获取Socket TOKEN：成功
     */
    public static final int GET_TOKEN_SUCCESS = 6;

    private String userId;
    /**
     * The initializer never takes effect, because the only constructor assigns code.
     */
    private int code = LOGOUT; //状态
    private String message;


    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns this so it can be chained after the constructor; setUserId returns void.
     */
    public LoginEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
