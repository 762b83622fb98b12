/*
 * Holds the stored login: user id, token and an int login type.
 */
package com.lordemex.entity;

/****
 * 登录数据
 */
public class LoginEntity {
    public String userId;
    public String token;
    public int type;

}
