/*
 * Retrofit service for scene actions and reads, used through the proxy RequestManager builds.
 * runScene starts or cancels a scene with a GET whose status query carries the choice, 0 to
 * execute and 1 to cancel according to its comment. changeSceneStatu sends a whole SceneEntity as
 * a PUT body and reads the scene back as scene_get_res, while getSceneInfo fetches a scene by
 * user, area and scene id. getBindingMusic looks up songs by scene and share ids only, with no
 * user segment, and returns them as a list.
 */
package com.lordemex.net.http.reqmod;

import com.lordemex.entity.SceneEntity;
import com.lordemex.net.http.bean.result.data_object_res;
import com.lordemex.net.http.bean.result.musics_get_res;
import com.lordemex.net.http.bean.result.scene_get_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method returns a Call that does nothing until the caller executes or enqueues it.
 */
public interface SceneMod {
    /**
     * 运行情景
     * // 执行状态 0 执行，1 取消执行
     *  @param userId
     * @param areaId
     * @param sceneId
     * @param status
     * @return
     */
    @GET("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}/execute")
    Call<data_object_res> runScene(@Path("userId") String userId,
                                   @Path("areaId") String areaId,
                                   @Path("sceneId") String sceneId,
                                   @Query("status") int status);

    /**
     * 更新情景
     *
     * @param userId
     * @param areaId
     * @param sceneId
     * @param sceneEntity
     * @return
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<scene_get_res> changeSceneStatu(@Path("userId") String userId,
                                         @Path("areaId") String areaId,
                                         @Path("sceneId") String sceneId,
                                         @Body SceneEntity sceneEntity);

    /**
     * 读取情景信息
     *
     * @param userId
     * @param areaId
     * @param sceneId
     * @return
     */
    @GET("api-device/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<scene_get_res> getSceneInfo(@Path("userId") String userId,
                                     @Path("areaId") String areaId,
                                     @Path("sceneId") String sceneId);

    /**
     * 读取情景音乐
     * @param sceneId
     * @param shareId
     * @return
     */
    @GET("api-device/song/scenes/{sceneId}/share/{shareId}")
    Call<musics_get_res> getBindingMusic(@Path("sceneId") String sceneId,
                                         @Path("shareId") String shareId);
}
