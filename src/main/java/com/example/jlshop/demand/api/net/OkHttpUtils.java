/*
 * Holds two lazily created OkHttpClient singletons that differ only in cache directory and cookie
 * interceptor. The default client uses CookieInterceptor; the other uses TrcCookieInterceptor and
 * a cache folder with the suffix _trc. Both have 20-second connect, write and read timeouts, a 10
 * MB disk cache, and MyCacheInterceptor at both interceptor levels. App.mContext must be set
 * before the first getInstance call, because the constructors read its cache directory and package
 * name.
 */
package com.example.jlshop.demand.api.net;

import com.example.jlshop.App;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 *OKHttp封装
 */
public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";

    private OkHttpClient mOkHttpClient=null;
    // 创建OkHttpClient客户端
    private static volatile OkHttpUtils mInstance;
    private static volatile OkHttpUtils mInstance2Trc;

    private OkHttpUtils(){
        File cacheFile = new File(App.mContext.getCacheDir(), ""+App.mContext.getPackageName());   //获取缓存地址
        // 1024 * 1024 * 10 gives 10,485,760 bytes of disk cache.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); //10Mb   //设置缓存大小

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(cache)   //设置网络缓存
                .addInterceptor(new CookieInterceptor())   //设置全局Cookie拦截器
                .addInterceptor(new MyCacheInterceptor())
                .addNetworkInterceptor(new MyCacheInterceptor())
                .build();
    }

    private OkHttpUtils(String trc){
        File cacheFile = new File(App.mContext.getCacheDir(), ""+App.mContext.getPackageName()+"_"+trc);   //获取缓存地址
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); //10Mb   //设置缓存大小

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(cache)   //设置网络缓存
                .addInterceptor(new TrcCookieInterceptor())   //设置全局Cookie拦截器
                .addInterceptor(new MyCacheInterceptor())
                .addNetworkInterceptor(new MyCacheInterceptor())
                .build();
    }

    /**
     * Any argument, whatever its value, selects the second client, and no arguments selects the
     * default. Double-checked locking on the volatile fields builds each client only once.
     */
    public static OkHttpUtils getInstance(String... index) {
        if (index.length==0){
            if (mInstance == null) {
                synchronized (OkHttpUtils.class) {
                    if (mInstance == null) {
                        mInstance = new OkHttpUtils();
                    }
                }
            }
            return mInstance;
        }else {
            if (mInstance2Trc == null) {
                synchronized (OkHttpUtils.class) {
                    if (mInstance2Trc == null) {
                        mInstance2Trc = new OkHttpUtils("trc");
                    }
                }
            }
            return mInstance2Trc;
        }
    }

    public OkHttpClient getOkHttp() {
        return mOkHttpClient;
    }

}
