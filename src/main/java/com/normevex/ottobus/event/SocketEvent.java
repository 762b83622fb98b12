/*
 * Carries a socket state code and, for some events, a Message, plus an optional test string and a
 * login result flag. The single-argument constructor leaves data null, so getData returns null for
 * events built that way. Both constructors overwrite the DISCONNECT default.
 */
package com.normevex.ottobus.event;

import com.normevex.net.socket.entity.Message;

public class SocketEvent  {
	public static final int SOCKET_TYPE_CONNECTING = -1;
	public static final int SOCKET_TYPE_CONNECT = 0;
	public static final int SOCKET_TYPE_DISCONNECT = 1;
	public static final int SOCKET_TYPE_LOGIN = 2;
	public static final int SOCKET_TYPE_LOGIN_OUT = 3;
	public static final int SOCKET_TYPE_PUSH = 4;
	public static final int SOCKET_TYPE_PULES_SEND = 5;
	public static final int SOCKET_TYPE_PULES_FEED = 6;
	public static final int SOCKET_TYPE_LOGIN_TIME_OUT = 7;
	/**
	 * No constant here uses 8 or 9, so codes 10 to 12 sit after a gap.
	 */
	public static final int SOCKET_TYPE_CLIENT_LIST = 10;  //客户端列表列表更新
	public static final int SOCKET_LINK_SHUT = 11;  //socket 连接断开
	public static final int SOCKET_IO_SHUTDOWN = 12;  //socket 断开socket 管道连接
	private int socketType = SOCKET_TYPE_DISCONNECT;
	private String test;
	/**
	 * False until setLoginResult is called; that setter and setTest return this for chaining.
	 */
	private boolean loginResult = false;
	private Message data;

	public SocketEvent(int socketType) {
		this.socketType = socketType;
	}

	public SocketEvent(int socketType,Message data) {
		this.socketType = socketType;
		this.data = data;
	}

	public Message getData() {
		return data;
	}

	public String getTest() {
		return test;
	}

	public SocketEvent setTest(String test) {
		this.test = test;
		return this;
	}

	public SocketEvent setLoginResult(boolean loginResult) {
		this.loginResult = loginResult;
		return this;
	}

	public boolean isLoginResult() {
		return loginResult;
	}
	public int getCode(){
		return socketType;
	}
}
