/*
 * Carries a login state code as an event object, with an optional message and user id. The code
 * always comes from the constructor, which overwrites the LOGOUT initializer. setMessage returns
 * this for chaining, while setUserId does not.
 */
package com.normevex.ottobus.event;

public class LoginEvent {
	/**
	 * Progress states are negative; failures use small positive numbers or six-digit codes.
	 */
	public static final int LOGINING = -1;
	public static final int SUCCESS = -2;
	public static final int FAIL_TIMEOUT = 2;
	public static final int FAIL_DATABASE = 3;
	public static final int FAIL_ERROR = 5;
	public static final int GET_TOKEN_SUCCESS = 6;
	public static final int GET_HOST_FAIL = 7;
	public static final int FAIL_PASS = 600201;
	public static final int FAIL_TOKEN_ERROR = 600200;
	public static final int FAIL_TOKEN = 600203;

	public static final int LOGOUT = -3;
	public static final int KITOUT = -4;
	private int code = LOGOUT;
	private String message;//错误信息
	private String userId;//登录用户ID

	public LoginEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public LoginEvent setMessage(String reason) {
		message = reason;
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
