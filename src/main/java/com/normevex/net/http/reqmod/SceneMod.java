/*
 * Retrofit service declaration for scene endpoints: reading and updating a scene, fetching the
 * music bound to a scene within a share, and running a scene. Reads go under the api-device prefix
 * and changes under api-control. Each method returns an unexecuted Call that Gson parses into the
 * given result type.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.SceneTable;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.musics_get_res;
import com.normevex.net.http.bean.result.scene_get_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SceneMod {
    @GET("api-device/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<scene_get_res> getSceneInfo(@Path("userId") String userId,
                                     @Path("areaId") String areaId,
                                     @Path("sceneId") String sceneId);


    /**
     * Sends the whole SceneTable object as the JSON body and expects the scene back in the same
     * shape that getSceneInfo returns.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<scene_get_res> changeSceneStatu(@Path("userId") String userId,
                                         @Path("areaId") String areaId,
                                         @Path("sceneId") String sceneId,
                                         @Body SceneTable sceneTable);


    /**
     * Unlike the other scene calls, this path carries no user or area id, only the scene id and
     * the share id.
     */
    @GET("api-device/song/scenes/{sceneId}/share/{shareId}")
    Call<musics_get_res> getBindingMusic(@Path("sceneId") String scenId,
                                         @Path("shareId") String shareId);

    /*运行场景*/
    @GET("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}/execute")
    Call<data_object_res> runScene(@Path("userId") String userId,
                                   @Path("areaId") String areaId,
                                   @Path("sceneId") String sceneId,
                                   @Query("status") int status);

}
