/*
 * Retrofit service declaration for group endpoints: reading a group, paging its mode list,
 * changing its power status and switching it to a mode. Each method returns an unexecuted Call.
 * Path placeholders are filled from the matching @Path arguments, and request objects are sent as
 * a JSON body through the Gson converter that RequestManager installs.
 */
package com.normevex.net.http.reqmod;

import com.normevex.net.http.bean.request.group_mode_req;
import com.normevex.net.http.bean.request.group_power_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.group_get_res;
import com.normevex.net.http.bean.result.modes_get_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupMod {
    @GET("api-device/users/{userId}/areas/groups/{groupId}")
    Call<group_get_res> getGroupInfo(
        @Path("userId") String userId, @Path("groupId") String groupId);

    /**
     * page and limit are appended as query parameters, so page 1 with limit 20 gives
     * ?page=1&limit=20.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<modes_get_res> getModeList(
        @Path("userId") String userId,
        @Path("areaId") String areaId,
        @Path("groupId") String groupId,
        @Query("page") int page,
        @Query("limit") int limit);

    /**
     * Uses the same path shape as getModeList, but as a POST under api-control instead of a GET
     * under api-device.
     */
    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<data_object_res> changeGroupStatus(
        @Path("userId")  String userId, @Path("areaId") String areaId,
        @Path("groupId") String groupId, @Body group_power_req req);

    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}")
    Call<data_object_res> replaceGroupMode(
        @Path("userId") String userId, @Path("areaId") String areaId,
        @Path("groupId") String groupId, @Path("modeId") String modeId,
        @Body group_mode_req req);

}
