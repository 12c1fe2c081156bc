/*
 * Builds Retrofit ApiService proxies on the default OkHttp client from OkHttpUtils, with scalar
 * and Gson converters and an RxJava2 call adapter. getInstance hands out one shared client whose
 * base URL is fixed on first use. getTrcInstance, getPureInstance and getApiService2 build a fresh
 * Retrofit each call.
 */
package com.example.jlshop.demand.api.net;

import android.text.TextUtils;

import com.example.jlshop.demand.api.ApiService;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 单例Retrofit
 */
public class RetrofitClient {
    private ApiService apiService;
    private ApiService apiService2;
    private static String mHost;

    public static RetrofitClient getInstance(final String BASE_URL) {
        // A URL is stored only if it is non-empty and contains http. The shared instance reads
        // mHost once, when the holder class loads, so later calls with other URLs change mHost but
        // not the returned instance.
        if (BASE_URL!=null&&BASE_URL.length()>0&&BASE_URL.contains("http")){
            mHost =BASE_URL;
        }
        return SingletonHolder.INSTANCE;
    }

    public static RetrofitClient getTrcInstance() {
        return new RetrofitClient("http://api.shop.example/tp.php/");
    }

    public static RetrofitClient getPureInstance(String host) {
        return new RetrofitClient(host);
    }

    private RetrofitClient(String BASE_URL) {

        // An empty or null host, such as an unset mHost, falls back to the fixed default base URL.
        if (TextUtils.isEmpty(BASE_URL)){
            BASE_URL="http://api.shop.example/tp.php/";
        }

        apiService = new Retrofit.Builder()
                .client(OkHttpUtils.getInstance().getOkHttp())  //向Retrofit中传入一个OkHTTP
                .addConverterFactory(ScalarsConverterFactory.create())  //这是Retfit对于请求结果的增强
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))//设置解析方式
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//结果辅助类,主要是做一些运算的
                .baseUrl(BASE_URL)  //追加服务器的URL
                .build().create(ApiService.class);  //追加需要请求的方法
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getApiService2(String BASE_URL) {
        // Each call replaces apiService2 with a new proxy for the given base URL.
        apiService2 = new Retrofit.Builder()
                .client(OkHttpUtils.getInstance().getOkHttp())  //向Retrofit中传入一个OkHTTP
                .addConverterFactory(ScalarsConverterFactory.create())  //这是Retfit对于请求结果的增强
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))//设置解析方式
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//结果辅助类,主要是做一些运算的
                .baseUrl(BASE_URL)  //追加服务器的URL
                .build().create(ApiService.class);  //追加需要请求的方法
        return apiService2;
    }

    //内部类单例模式，饿汉式
    private static class SingletonHolder {
        private static RetrofitClient INSTANCE = new RetrofitClient(mHost);
    }

}
