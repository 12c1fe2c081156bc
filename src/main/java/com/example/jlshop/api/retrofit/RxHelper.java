/*
 * Applied to a BaseBean stream from ApiStores, the transformer flat-maps each wrapper either to
 * its data or to an error. Downstream observers therefore see plain data items, or a
 * BusinessException holding the server's msg.
 */
package com.example.jlshop.api.retrofit;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.demand.api.exception.BusinessException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 解包 BaseBean：status 为 "0" 时发出 data，否则以 BusinessException(msg) 结束；
 * 请求在 io 线程，结果回到主线程
 */
public class RxHelper {

    /**
     * status 为 "0" 但 data 为空时同样以 BusinessException(msg) 结束（RxJava2 不能发出 null），
     * 调用方据 _onError 的 isBusiness 显示"无数据"
     */
    public static <T> ObservableTransformer<BaseBean<T>, T> handleResult() {
        return new ObservableTransformer<BaseBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseBean<T>> upstream) {
                return upstream.flatMap(new Function<BaseBean<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(BaseBean<T> result) {
                        // Example: status "0" with a data object emits it and completes. Status
                        // "1" with msg "x" emits nothing and calls onError with
                        // BusinessException("x"), as does status "0" with no data. A null status
                        // also fails, because equals is called on the literal.
                        if ("0".equals(result.status) && result.data != null) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new BusinessException(result.msg));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
