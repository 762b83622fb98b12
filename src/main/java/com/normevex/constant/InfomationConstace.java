/*
 * Groups fixed codes: client device types as string codes and login methods as integer codes 0 to
 * 4.
 */
package com.normevex.constant;

/**
 * 信息常量类
 */
public class InfomationConstace {

    /**
     * Codes are strings, not ints, and skip values (1, 2, 3, 5, 8), so they can't be treated as a
     * contiguous range.
     */
    public static final class ClientType{

        public static final String iPhone = "3";

        public static final String ANDROID_PHONE = "1";

        public static final String ANDROID_PAD = "2";

        public static final  String WinPC = "5";

        public static final  String Applet = "8";
    }

    public static final class LoginType {
        /**
         * 账号密码登陆
         */
        public static final int USER = 0;
        /**
         * 手机登陆
         */
        public static final int PHONE = 1;
        /**
         * qq
         */
        public static final int QQ = 2;
        /**
         * 微信
         */
        public static final int WECHAT = 3;
        /**
         * 微博
         */
        public static final int WEIBO = 4;
    }
}
