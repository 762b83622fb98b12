/*
 * Holds one Retrofit instance and the four service proxies it creates for the user, group, scene
 * and share endpoints, and hands them out through a lazily created singleton. init must run before
 * get, because get only returns the stored instance. refrushBaseUrl rebuilds the Retrofit and all
 * four proxies from the current BaseConstance.BaseUrl, so proxies fetched earlier keep pointing at
 * the old base URL. getPartFromPath wraps a file on disk as a multipart upload part.
 */
package com.normevex.net.http;

import com.normevex.constant.BaseConstance;
import com.normevex.net.http.reqmod.GroupMod;
import com.normevex.net.http.reqmod.SceneMod;
import com.normevex.net.http.reqmod.ShareMod;
import com.normevex.net.http.reqmod.UserMod;
import com.normevex.utils.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {

    private Logger logger = Logger.getLogger(RequestManager.class);

    private UserMod _user;
    private GroupMod _group;
    private SceneMod _scene;
    private ShareMod _share;

    private Retrofit sRetrofit;

    private static RequestManager mManager;


    /**
     * Only refrushBaseUrl attaches this client; with it, each connect, read and write step gives
     * up after 8 seconds.
     */
    private static final OkHttpClient client =
            (new OkHttpClient.Builder())
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .writeTimeout(8, TimeUnit.SECONDS)
                    .build();


    /**
     * Private, so instances come only from init; the proxies are created from the Retrofit built
     * just above and share its base URL and converters.
     */
    private RequestManager() {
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

    /**
     * Replaces sRetrofit and all four proxies, so callers must fetch proxies again through the
     * accessors; returning this allows chaining such as get().refrushBaseUrl().UserInterface().
     */
    public RequestManager refrushBaseUrl() {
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

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static RequestManager init() {
        if (null == mManager) {
            mManager = new RequestManager();
        }
        return mManager;
    }

    /**
     * Returns null until init has been called once.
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
     * The form field name is fixed as "file" and the filename is the last path segment, so a path
     * such as /sdcard/a.jpg is sent as a.jpg.
     */
    public MultipartBody.Part getPartFromPath(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }


}
