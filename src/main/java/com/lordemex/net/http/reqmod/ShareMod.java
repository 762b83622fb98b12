/*
 * Retrofit service with one GET that fetches a share's screen saver settings by user, area and
 * share id and decodes them into screen_saver_data_res.
 */
package com.lordemex.net.http.reqmod;

import com.lordemex.net.http.bean.result.screen_saver_data_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ShareMod {
    /**
     * 获取屏保数据
     * @param userId
     * @param areaId
     * @param shareId
     * @return
     */
    @GET("api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings")
    Call<screen_saver_data_res> getScreenSaver(@Path("userId") String userId,
                                               @Path("areaId") String areaId,
                                               @Path("shareId") String shareId);
}
