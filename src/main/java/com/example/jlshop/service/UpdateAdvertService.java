/*
 * Refreshes the welcome advert image. It fetches advert data and compares its code with the one
 * stored under "welcome_img_code", which defaults to "-1" so the first run always downloads. When
 * the codes differ it deletes top.png from the external storage root and downloads the new image
 * from imgPath under that name. The new code and the "welcome_img" value are stored only after the
 * download succeeds, so a failed download is tried again on the next run.
 */
package com.example.jlshop.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.example.jlshop.App;
import com.example.jlshop.api.okhttp.OkHttpUtils;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.AdvertEntity;
import com.example.jlshop.utils.SharedPreferencesUtils;

import java.io.File;

public class UpdateAdvertService extends IntentService {
    private static final String TAG = "UpdateAdvertService";

    public UpdateAdvertService() {
        super("UpdateAdvertService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore().getAdvertData().compose(RxHelper.handleResult())).subscribe(new RxSubscribe<AdvertEntity>(null) {
            @Override
            protected void _onNext(AdvertEntity advertEntity) {
                String welcome_img_code = String.valueOf(SharedPreferencesUtils.getParam(App.getInstance(), "welcome_img_code", "-1"));
                File file = new File(Environment.getExternalStorageDirectory(), "top.png");
                App.log(TAG, "_onNext: " + file.getAbsolutePath());
                // Equal codes mean the stored image is current, so nothing is downloaded.
                if (!advertEntity.code.equals(welcome_img_code)){
                    App.log(TAG, "_onNext: " + "update");
                    if (file.exists()){
                        // The old image is removed before the download starts, so a failed
                        // download leaves no image rather than a stale one.
                        App.log(TAG, "_onNext: " + file.delete());
                    }
                    updatAdvert(advertEntity.imgPath, advertEntity.code);
                }else {
                    App.log(TAG, "_onNext: " + "1111");
                }
            }

            @Override
            protected void _onError(String message, boolean isNetWorkError) {

            }
        });
    }

    private void updatAdvert(String url, String code) {

        OkHttpUtils.getInstance().downLoadFile(url, "top.png", Environment.getExternalStorageDirectory().getAbsolutePath(), new OkHttpUtils.DownLoadCallBack() {
            @Override
            public void success(String response) {
                App.log(TAG, "success: " + response);
                // The code is saved only here, which keeps it unchanged after a failed download.
                SharedPreferencesUtils.setParam(App.getInstance(),"welcome_img_code", code);
                SharedPreferencesUtils.setParam(App.getInstance(),"welcome_img", "top.png|bot1.png");
            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public void fail(Exception e) {

                // The stored code and "welcome_img" value are left as they were.
                App.log(TAG, "fail: " + e.getMessage());
            }

        });

    }
}
