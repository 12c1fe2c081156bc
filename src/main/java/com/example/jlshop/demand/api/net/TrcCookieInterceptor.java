/*
 * Adds the same login cookie as CookieInterceptor, token=MID=<id>&SID=<sid> from the shared user
 * info, to each request sent through the second client that OkHttpUtils builds.
 */
package com.example.jlshop.demand.api.net;

import com.example.jlshop.App;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.utils.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TrcCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token=String.valueOf(SharedPreferencesUtils.getParam(App.mContext,"token",""));
        if (token==null||token.length()==0){
            //未登陆
        }
        Request.Builder builder = chain.request().newBuilder();
        StringBuffer stringBuffer = new StringBuffer()
                .append("MID=").append(Constant.userInfoBean.id)
                .append("&SID=").append(Constant.userInfoBean.sid);
        // addHeader appends rather than replaces, so an existing cookie header on the request
        // stays alongside this one.
        builder.addHeader("cookie","token="+stringBuffer.toString());
        return chain.proceed(builder.build());
    }
}
