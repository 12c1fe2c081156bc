/*
 * Fetches a ticket order's details for the view and keeps them fresh. Each successful fetch starts
 * a five-second countdown whose end fetches again, so the page keeps refreshing while fetches
 * succeed. cancleOrder reloads the order it was given, while cancleUserTicketOrder reloads the
 * last order number stored by getOrderDetail. Cancel replies are parsed by hand on the main
 * thread, and details arrive typed as TicketOrderBean.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.TicketOrderInfoContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 票务订单详情
 */
public class TicketOrderInfoPresenter extends BasePresenter<TicketOrderInfoContract.View> implements TicketOrderInfoContract.Presenter<TicketOrderInfoContract.View> {
    /**
     * Holds the last order number passed to getOrderDetail. It is null until the first call, and
     * cancleUserTicketOrder reloads this value.
     */
    private String tmpOrderNo;
    @Override
    public void getOrderDetail(String orderNumber) {
        // The number is stored before the request, so it changes even if this fetch then fails.
        tmpOrderNo=orderNumber;

        addSubscription(RetrofitClient.getTrcInstance().getApiService()
        .getTicketOrderDetail(orderNumber).compose(RxHelper.handleResult()),
                new RxSubscribe<TicketOrderBean>(mLoaingDialog) {

                    // On success the view is refreshed and the countdown restarts. An error
                    // schedules no further fetch, so the refresh cycle stops there.
                    @Override
                    protected void _onNext(TicketOrderBean ticketOrderBean) {
                        mView.refreshView(ticketOrderBean);
                        TLogUtils.logE("xxx", "请求成功");
                        TLogUtils.logE("xxx", ticketOrderBean.toString());
                        //顺带开启定时刷新
                        setCountDown(orderNumber);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                        mView.showError(message);

                    }
                });
    }

    /**
     * 自行倒计时,每隔5s刷新一次界面
     */
    private void setCountDown(final String orderNumber){
        // Sets the countdown's start value in seconds, and also how many ticks are taken.
        final Long count=5L;
        // interval emits 0, 1, 2 and so on, the first at once and then one each second. The map
        // turns these into 5, 4, 3, 2, 1, 0, and take(6) stops after the sixth value, about five
        // seconds in.
        addSubscribe(Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return (int) (count - aLong);
                    }
                }).take(count+1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Only the final tick, value 0, triggers the reload; the earlier ticks do
                        // nothing.
                        if (integer==0){
                           getOrderDetail(orderNumber);
                        }
                    }
                }));
    }

    @Override
    public void cancleOrder(final String orderNumber) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().coachOrder(orderNumber).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.getString("status");
                            // On "0" the user is told the order was cancelled and the detail is
                            // reloaded, which also starts a new countdown.
                            if(status.equals("0")){
                                mView.hint("订单已取消");
                                getOrderDetail(orderNumber);
                            }else {
                                // Any other status, and also a parse failure below, shows the same
                                // fixed failure text instead of a server message.
                                mView.hint("订单取消失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.hint("订单取消失败");
                        }
                    }

                    // Errors from this call are shown to the user as a hint.
                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }

    @Override
    public void cancleUserTicketOrder(String action, String orderNumber) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().cancleUserTicketOrder(action, orderNumber).
                subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String s) {
                        TLogUtils.logE("xxx", s);
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String status=jsonObject.getString("status");
                            String msg=jsonObject.getString("msg");
                            // The server's msg is shown whatever the status. A reply without "msg"
                            // throws here, and the catch only prints the stack trace.
                            mView.hint(msg);
                            // On success the method reloads tmpOrderNo instead of its orderNumber
                            // argument, so the screen shows the order last opened with
                            // getOrderDetail.
                            if(status.equals("0")){
                                //刷新界面
                                getOrderDetail(tmpOrderNo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }
}
