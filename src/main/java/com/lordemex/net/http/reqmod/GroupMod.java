/*
 * Retrofit service for a device group's power, modes and details; RequestManager builds its proxy,
 * and each method returns an unstarted Call. Commands go to api-control paths and reads go to
 * api-device, with every path value filled from the matching @Path argument. changeGroupStatus and
 * replaceGroupMode post Gson bodies that carry their flags as 0 or 1. getModeList pages through
 * the list by sending current and size as the page and limit query values.
 */
package com.lordemex.net.http.reqmod;

import com.lordemex.net.http.bean.request.group_mode_req;
import com.lordemex.net.http.bean.request.group_power_req;
import com.lordemex.net.http.bean.result.data_object_res;
import com.lordemex.net.http.bean.result.group_get_res;
import com.lordemex.net.http.bean.result.modes_get_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getGroupInfo is the only method here whose path has no areaId segment, so the user and group ids
 * alone pick the group; modes_get_res reads the paging back as current, size, total and pages.
 */
public interface GroupMod {

    /**
     * 控制组开关
     * // 组开关状态状态 0 关闭，1 开启
     *
     * @param userId
     * @param areaId
     * @param groupId
     * @param body
     * @return
     */
    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<data_object_res> changeGroupStatus(@Path("userId") String userId,
                                            @Path("areaId") String areaId,
                                            @Path("groupId") String groupId,
                                            @Body group_power_req body);

    /**
     * 更换模式
     * // 模式运行状态标志位 1 运行，0 关闭
     *
     * @param userId
     * @param areaId
     * @param groupId
     * @return
     */
    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}")
    Call<data_object_res> replaceGroupMode(@Path("userId") String userId,
                                           @Path("areaId") String areaId,
                                           @Path("groupId") String groupId,
                                           @Path("modeId") String modeId,
                                           @Body group_mode_req body);

    /**
     * 获取单个组信息
     *
     * @param userId
     * @param groupId
     * @return
     */
    @GET("api-device/users/{userId}/areas/groups/{groupId}")
    Call<group_get_res> getGroupInfo(@Path("userId") String userId,
                                     @Path("groupId") String groupId);

    /**
     * 获取模式列表
     *
     * @param userId
     * @param areaId
     * @param groupId
     * @param current
     * @param size
     * @return
     */
    @GET("api-device/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<modes_get_res> getModeList(@Path("userId") String userId,
                                    @Path("areaId") String areaId,
                                    @Path("groupId") String groupId,
                                    @Query("page") int current,
                                    @Query("limit") int size);
}
