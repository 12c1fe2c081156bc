/*
 * Requests SMS verification codes and, when a reply succeeds, runs a once-per-second countdown on
 * the view. The two getSmsVer overloads reach different services. One posts the phone number
 * through mApiService; the other calls the Retrofit client with no arguments and shows the loading
 * dialog. Both start countDown only when success() holds and status is "0"; otherwise they hint
 * the server message. payByJlq does nothing.
 */
package com.example.jlshop.demand.presenter;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.SmsVerificationContract;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SmsVerificationPresenter extends BasePresenter<SmsVerificationContract.View> implements SmsVerificationContract.Presenter<SmsVerificationContract.View> {

    @Override
    public void payByJlq() {

    }

    /**
     * Emits 61 values, from 60 down to 0. interval ticks 0, 1, 2 and so on from time zero, map
     * turns tick n into 60 minus n, and take(61) stops after tick 60 has shown 0. Values reach the
     * view on the main thread. Ticks that arrive while mView is null are skipped but still
     * counted.
     */
    public void countDown() {
        Long count = 60L;
        addSubscribe(
                Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long integer) throws Exception {
                        return (int) (count - integer);
                    }
                })
                .take(1 + count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer o) throws Exception {
                        if(mView == null)
                            return;
                        mView.showCountDown(o);
                    }
                })
        );
    }

    /**
     * Sends mobile plus a localtion value of setPwd as the request parameters. No loading dialog
     * is passed, so the request gives no progress indicator.
     */
    public void getSmsVer(String phoneNum){
        Map<String,String> params = new HashMap<>();
        params.put("mobile",phoneNum);
        params.put("localtion","setPwd");
        addSubscription(mApiService.sendMobileCode(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),new RxSubscribe<BaseBean>(null){

                @Override
                protected void _onNext(BaseBean t) {
                    TLogUtils.logE("xxx",t.msg+t.status);
                    if(t.success() && t.status.equals("0")){
                        countDown();
                    }else {
                        if(mView != null)
                            mView.hint(t.msg);
                    }
                }

                @Override
                protected void _onError(String message,boolean isNet) {
                    if(mView != null)
                        mView.hint(message);
                }
        });
    }

    /**
     * Uses the same success rule as the overload above, but this request shows mLoaingDialog and
     * also unsubscribes on the io scheduler.
     */
    public void getSmsVer(){
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
        .getSmsCode()
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoaingDialog) {
            @Override
            protected void _onNext(BaseBean t) {
                TLogUtils.logE("xxx",t.toString());
                if(t.success() && t.status.equals("0")){
                    countDown();
                }else {
                    if(mView != null)
                        mView.hint(t.msg);
                }
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                mView.hint(message);
            }
        });
    }
}
