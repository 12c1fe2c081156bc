/*
 * Builds the ApiStores implementation once, on the first getInstance call, and reuses the
 * OkHttpUtils client, so the shop API shares its timeouts and connection pool.
 */
package com.example.jlshop.api.retrofit;

import com.example.jlshop.api.ApiStores;
import com.example.jlshop.api.okhttp.OkHttpUtils;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 单例Retrofit，商城接口
 */
public class RetrofitClient {
    private static final String BASE_URL = "http://api.shop.example/";
    private ApiStores mApiStores;

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RetrofitClient() {
        // Converters are tried in order. The scalars factory accepts only String and primitive
        // types, so methods returning Observable<String> get the raw body text, while BaseBean
        // types fall through to Gson.
        mApiStores = new Retrofit.Builder()
                .client(OkHttpUtils.getInstance().getOkHttp())  //向Retrofit中传入一个OkHTTP
                .addConverterFactory(ScalarsConverterFactory.create())  //String 原样返回
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))//设置解析方式
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build().create(ApiStores.class);
    }

    public ApiStores getDefaultApiStore() {
        return mApiStores;
    }

    //内部类单例模式
    private static class SingletonHolder {
        /**
         * The holder class loads only when getInstance first reads INSTANCE, so class
         * initialization creates the client lazily and only once.
         */
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }
}
