/*
 * Tells the server that one message, whose id comes from the intent extra "id", has changed
 * status. It sends the logged-in user's id and sid taken from Constant.userInfoBean, and ignores
 * both the result and any error.
 */
package com.example.jlshop.service;

import android.app.IntentService;
import android.content.Intent;

import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeMsgStatusService extends IntentService {
    public ChangeMsgStatusService() {
        super("com.example.jlshop.service.ChangeMsgStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null or empty id sends no request.
        if (intent == null) return;
        String id = intent.getStringExtra("id");
        if (id != null && !id.equals("")) {
            // Constant.userInfoBean must already be set, because its id and sid are read here
            // before any request is made.
            RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore().changeMsgStatus(Constant.userInfoBean.id, Constant.userInfoBean.sid, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).subscribe(new RxSubscribe<BaseBean>(null) {
                @Override
                protected void _onError(String message, boolean isNetWorkError) {

                }

                @Override
                protected void _onNext(BaseBean response) {

                }
            });
        }
    }
}
