/*
 * Body for UserMod.login, which Gson sends as JSON, with clientType defaulting to 2 and the login
 * type, account, password and client id set by the constructor.
 */
package com.lordemex.net.http.bean.request;

public class login_req {
    public login_req(int loginType, String phone, String password, String clientId) {
        this.loginType = loginType;
        this.account = phone;
        this.password = password;
        this.clientId = clientId;
    }

    // 客户端类型 0 app客户端，1 pad客户端，2 音乐客户端
    public String clientType = "2";
    // 登录类型 0 账号登录， 1 分享码登录
    public int loginType;
    /**
     * Filled from the constructor's phone argument.
     */
    public String account;
    public String password;
    public String clientId;

    /**
     * Lists clientType, loginType, clientId, account and password in that order, each in brackets
     * after a leading space.
     */
    @Override
    public String toString() {
        StringBuilder entity = new StringBuilder();
        entity.append(" clientType[").append(clientType)
                .append("] loginType[").append(loginType)
                .append("] clientId[").append(clientId)
                .append("] account[").append(account)
                .append("] password[").append(password)
                .append("]");
        return entity.toString();
    }
}
