package com.lordemex.net.http.reqmod;

import com.lordemex.net.http.bean.request.host_req;
import com.lordemex.net.http.bean.request.login_req;
import com.lordemex.net.http.bean.result.host_res;
import com.lordemex.net.http.bean.result.login_res;
import com.lordemex.net.http.bean.result.share_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Login and pad setup. login and getHost post JSON bodies through Gson. getHost puts userId in the
 * {id} segment and the client id in host_req. initPad sends shareType as an int query, in line with
 * login_res shareType, where 1 is bound and 0 unbound.
 */
public interface UserMod {
    /**
     * user login
     *
     * @param body
     * @return
     */
    @POST("api-user/login")
    Call<login_res> login(@Body login_req body);

    /**
     * 获取分享码初始化数据
     *
     * @param userId
     * @param bindInfo
     * @return
     */
    @GET("api-device/users/{userId}/share/groups")
    Call<share_res> initPad(@Path("userId") String userId,
                             @Query("shareType") int bindInfo);

    /**
     * 获取pad端host
     *
     * @param userId
     * @param body
     * @return
     */
    @POST("api-user/users/{id}/socket_configs")
    Call<host_res> getHost(@Path("id") String userId,
                           @Body host_req body);
}
