/*
 * Retrofit service declaration for user endpoints: logging in, loading the shared groups of a
 * given share type, and fetching the socket server configuration for a user id.
 */
package com.normevex.net.http.reqmod;

import com.normevex.net.http.bean.request.host_req;
import com.normevex.net.http.bean.request.login_req;
import com.normevex.net.http.bean.result.host_res;
import com.normevex.net.http.bean.result.login_res;
import com.normevex.net.http.bean.result.share_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserMod {

    /**
     * The only endpoint here without an id in its path; Gson serializes login_req as the JSON
     * body.
     */
    @POST("api-user/login")
    Call<login_res> login(@Body login_req loginReq);

    /* 获取共享分组的信息 */
    @GET("api-device/users/{userId}/share/groups")
    Call<share_res> initPad(@Path("userId") String userId,@Query("shareType") int shareType);

    /*获取服务器通讯相关的IP*/
    @POST("api-user/users/{id}/socket_configs")
    Call<host_res> getHost(@Path("id") String id, @Body host_req hostReq);

}
