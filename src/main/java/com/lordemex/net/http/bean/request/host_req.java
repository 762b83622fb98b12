/*
 * Body for UserMod.getHost that pairs a client id with a token, with clientType defaulting to 2.
 */
package com.lordemex.net.http.bean.request;

import com.lordemex.net.http.bean.result.base_res;

public class host_req extends base_res {
    public host_req(String clientId, String token) {
        this.clientId = clientId;
        this.token = token;
    }

    public String clientId;
    public String token;
    public String clientType = "2";// 客户端类型 0 app客户端，1 pad客户端，2 音乐客户端
}
