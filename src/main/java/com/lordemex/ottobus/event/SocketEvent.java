/*
 * Event object for socket connection state: a type code from the constants below, read through
 * getCode(), plus an optional Message payload, a test string and a login result flag. The
 * two-argument constructor attaches the payload; a PushMessage fits because it extends Message.
 */
package com.lordemex.ottobus.event;

import com.lordemex.net.socket.entity.Message;

public class SocketEvent {
    /**
     * 连接中
     */
    public static final int SOCKET_TYPE_CONNECTING = -1;
    /**
     * 建立连接
     */
    public static final int SOCKET_TYPE_CONNECT = 0;
    /**
     * 断开连接
     */
    public static final int SOCKET_TYPE_DISCONNECT = 1;
    /**
     * 链接登录
     */
    public static final int SOCKET_TYPE_LOGIN = 2;
    /**
     * 退出登录
     */
    public static final int SOCKET_TYPE_LOGIN_OUT = 3;
    /**
     * 登录超时
     */
    public static final int SOCKET_TYPE_LOGIN_TIME_OUT = 7;
    /**
     * 接受推送
     */
    public static final int SOCKET_TYPE_PUSH = 4;
    /**
     * 心跳发送
     */
    public static final int SOCKET_TYPE_PULES_SEND = 5;
    /**
     * 心跳接受
     */
    public static final int SOCKET_TYPE_PULES_FEED = 6;
    /**
     * 客户端列表
     */
    public static final int SOCKET_TYPE_CLIENT_LIST = 10;
    /**
     * 链接关闭
     */
    public static final int SOCKET_LINK_SHUT = 11;
    /**
     * 服务关闭
     */
    public static final int SOCKET_IO_SHUTDOWN = 12;
    /**
     * Codes are not in declaration order: login timeout is 7, and there is no 8 or 9. Both
     * constructors assign socketType, so the initializer never takes effect.
     */
    private int socketType = SOCKET_TYPE_DISCONNECT; //状态
    /**
     * Null when the one-argument constructor is used.
     */
    private Message data;
    private String test;
    /**
     * Stays false unless setLoginResult is called.
     */
    private boolean loginResult = false;

    public SocketEvent(int socketType) {
        this.socketType = socketType;
    }

    public SocketEvent(int socketType, Message message) {
        this.socketType = socketType;
        this.data = message;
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

    public int getCode() {
        return socketType;
    }
}
