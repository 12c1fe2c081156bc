package com.example.jlshop.demand.api.net;

import com.example.jlshop.App;
import com.example.jlshop.demand.api.exception.NetErrorException;
import com.example.jlshop.demand.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器
 */
public class MyCacheInterceptor implements Interceptor {

    private static final String TAG = "MyCacheInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        //是否有网络
        Request request = chain.request();
        boolean netState = NetworkUtils.isAvailable(App.mContext);

        // Without a network the request is answered from the cache only (504 when nothing is
        // cached), and the offline branch below ends it.
        Response response = chain.proceed(netState ? request : request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());

        // The value is taken from the request, not the response, so directives a caller set are
        // copied onto the response.
        String cacheControl = request.cacheControl().toString();
        App.log(TAG, "intercept: " + cacheControl);
        if (!netState) {//没有网络走缓存
            // When offline with an empty directive string, the call fails with NetErrorException,
            // even if the forced-cache response was found.
            if (cacheControl==null||cacheControl.equals("")){
                throw new NetErrorException();
            }
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }else {
            // When online with no request directives, the response is marked no-cache.
            if (cacheControl==null||cacheControl.equals("")){
                cacheControl="no-cache";
            }
            //有网络去网络获取
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
