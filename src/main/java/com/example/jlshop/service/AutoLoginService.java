/*
 * Logs the user back in on a background thread using the value stored under "user" in shared
 * preferences, which holds two fields joined by "-^-". The login call also sends the platform, the
 * app version name and the stored push token. On success the returned user and an online flag are
 * put in static fields of Constant, and the push token is registered as alias and tag. A stored
 * value without the separator, or a failed request, leaves that state as it was.
 */
package com.example.jlshop.service;

import android.app.IntentService;
import android.content.Intent;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.UserInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.push.PushUtils;
import com.example.jlshop.utils.AppUtils;
import com.example.jlshop.utils.SharedPreferencesUtils;

import java.util.HashSet;
import java.util.Set;

public class AutoLoginService extends IntentService {
    private static final String TAG = "AutoLoginService";
    public AutoLoginService() {
        super("AutoLoginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String sp_user = String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "user", ""));
            if (sp_user.contains("-^-")) {
                // The separator is escaped because split takes a regular expression, in which ^ is
                // an anchor.
                String[] strings = sp_user.split("-\\^-");

                String push_token = String.valueOf(SharedPreferencesUtils.getParam(App.getInstance(), "push_token", ""));
                // RxHelper.handleResult is composed in before subscribing, so _onNext receives the
                // UserInfoBean itself rather than the raw response.
                RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore().login(strings[0], strings[1], "android", AppUtils.getVerssionName(App.getInstance()), push_token).compose(RxHelper.handleResult())).subscribe(new RxSubscribe<UserInfoBean>(null) {
                    @Override
                    protected void _onNext(UserInfoBean userInfoBean) {
                        // Other code reads the logged-in user and online state from these static
                        // fields, so they are set only here on success.
                        Constant.userInfoBean = userInfoBean.user;
                        Constant.isOnLine = true;
                        // The push token is used both as the alias and as the only tag, so the set
                        // always holds exactly one entry.
                        Set<String> set = new HashSet<>();
                        set.add(push_token);
                        PushUtils.setAliasAndTags(getApplicationContext(), push_token, set);
                    }

                    // Failures are ignored, so Constant.isOnLine keeps its earlier value.
                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {

                    }
                });
            }
        }
    }
}
