/*
 * Retrofit service declaration with one GET call that loads screen-saver data for a share inside a
 * user's area; the three ids fill the path, and Gson parses the reply into screen_saver_data_res.
 */
package com.normevex.net.http.reqmod;

import com.normevex.net.http.bean.result.screen_saver_data_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ShareMod {

    /*获取屏保数据*/
    @GET("api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings")
    Call<screen_saver_data_res> getScreenSaver(@Path("userId") String userId,
                                               @Path("areaId") String areaId,
                                               @Path("shareId") String shareId);
}
