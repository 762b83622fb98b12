/*
 * Fixed code values shared across the app. ClientType holds string codes for the kind of client
 * that logs in. LoginType holds int codes for the account or provider used to log in.
 */
package com.lordemex.constant;

public class InfomationConstace {


    /**
     * 登录端标识
     */
    public static final class ClientType{
        /**
         * Android手机
         */
        public static final String ANDROID_PHONE="1";
        /**
         * Android平板
         */
        public static final String ANDROID_PAD="2";

        /**
         * The client codes are not consecutive: 1, 2, 3, 5 and 8 are defined here.
         */
        public static final String iPhone="3";
        /**
         * Win电脑
         */
        public static final String WinPC="5";
        /**
         * 小程序登录
         */
        public static final String Applet="8";

    }

    /**
     * Int codes 0 to 4 for user account, phone, QQ, WeChat and Weibo logins.
     */
    public static final class LoginType{

        public final static int USER=0;
        public final static int PHONE=1;
        public final static int QQ=2;
        public final static int WECHAT=3;
        public final static int WEIBO=4;
    }

}
