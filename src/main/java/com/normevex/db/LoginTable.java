package com.normevex.db;

/**
 * 用户表
 */
public class LoginTable {
    /**
     * ID
     */
    public String userId;
    /**
     * token 登录凭证
     */
    public String token;
    /**
     * 登录类型
     */
    public int type;
}
