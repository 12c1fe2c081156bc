/*
 * Moves subscription and disposal of any Observable onto the io scheduler and delivers its items,
 * errors and completion on the Android main thread, leaving BaseBean unwrapped.
 */
package com.example.jlshop.api.retrofit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 不经 Presenter 管理的请求：在 io 线程请求，主线程回调
 */
public class RxRetrofitLoad {

    public static <T> Observable<T> load(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
