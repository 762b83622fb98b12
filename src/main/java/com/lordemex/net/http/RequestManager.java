/*
 * Keeps one shared Retrofit setup for the HTTP API and hands out the four service proxies built
 * from it. init creates the single instance on its first call, and get returns whatever init
 * stored, so init must run before get. The constructor and refrushBaseUrl both read
 * BaseConstance.BaseUrl and build every proxy from one Retrofit, so all four use the same base
 * address. getPartFromPath turns a local file path into a multipart upload part.
 */
package com.lordemex.net.http;

import com.lordemex.constant.BaseConstance;
import com.lordemex.net.http.reqmod.GroupMod;
import com.lordemex.net.http.reqmod.SceneMod;
import com.lordemex.net.http.reqmod.ShareMod;
import com.lordemex.net.http.reqmod.UserMod;
import com.lordemex.utils.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description 网络请求Manager
 */
public class RequestManager {

    /**
     * Used by each Retrofit built in refrushBaseUrl; connect, read and write each give up after 8
     * seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();
    private static RequestManager mManager = null;
    private Logger logger = Logger.getLogger(RequestManager.class);

    private UserMod _user;
    private GroupMod _group;
    private SceneMod _scene;
    private ShareMod _share;
    private Retrofit sRetrofit;

    /**
     * 使用配置地址更新网络管理者
     *
     * @return
     */
    public RequestManager refrushBaseUrl() {
        // Rebuilds Retrofit from the current BaseConstance.BaseUrl and replaces all four proxies,
        // so proxies fetched earlier keep the old address; returning this lets
        // init().refrushBaseUrl() chain.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        _user = sRetrofit.create(UserMod.class);
        _group = sRetrofit.create(GroupMod.class);
        _scene = sRetrofit.create(SceneMod.class);
        _share = sRetrofit.create(ShareMod.class);
        return this;
    }

    private RequestManager() {
        // No client is set here, so Retrofit uses its own default OkHttpClient, and the 8-second
        // timeouts apply only after refrushBaseUrl runs.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        _user = sRetrofit.create(UserMod.class);
        _group = sRetrofit.create(GroupMod.class);
        _scene = sRetrofit.create(SceneMod.class);
        _share = sRetrofit.create(ShareMod.class);
    }

    public static RequestManager init() {
        if (mManager == null) {
            mManager = new RequestManager();
        }
        return mManager;
    }

    /**
     * Returns null until init has run.
     */
    public static RequestManager get() {
        return mManager;
    }

    public UserMod UserInterface() {
        return _user;
    }

    public GroupMod GroupInterface() {
        return _group;
    }

    public SceneMod SceneInterface() {
        return _scene;
    }

    public ShareMod ShareInterface() {
        return _share;
    }

    public Retrofit Retrofit() {
        return sRetrofit;
    }

    /**
     * 文件上传用，通过文件地址生成Multipart.Part(okhttp)
     *
     * @param url File path
     * @return
     */
    public MultipartBody.Part getPartFromPath(String url) {
        File file = new File(url);
        // The file goes under the form field named file with its last path segment as the file
        // name, e.g. a path ending in /img/a.png is sent as a.png.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }
}
