/*
 * Loads and cancels ticket orders for the record detail screen, and formats server timestamps.
 * getOrderDetail hands the parsed order to the view. cancleOrder reads a raw JSON string and shows
 * its msg field. Both requests register through addSubscription and show mLoaingDialog while
 * running.
 */
package com.example.jlshop.demand.presenter;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.RecordDetailContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RecodeDetailPresenter extends BasePresenter<RecordDetailContract.View> implements RecordDetailContract.Presenter<RecordDetailContract.View> {
    public void getOrderDetail(String orderNo){
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getTicketOrderDetail(orderNo).compose(RxHelper.handleResult()), new RxSubscribe<TicketOrderBean>(mLoaingDialog) {
            @Override
            protected void _onNext(TicketOrderBean data) {
                TLogUtils.logE("xxx",data.toString());
                mView.setData(data);
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                mView.hint(message);
                mView.showError(message);
            }
        });
    }

    /**
     * This response skips RxHelper.handleResult, so the threads are chosen here and the body
     * arrives as a raw String. getString throws JSONException when status or msg is absent or the
     * text is not JSON, and that ends in the cancel-failed hint. The status value itself is never
     * used.
     */
    public void cancleOrder(String orderNo){
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
        .coachOrder(orderNo)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<String>(mLoaingDialog) {
            @Override
            protected void _onNext(String t) {
                TLogUtils.logE("xxx",t);
                try {
                    JSONObject json = new JSONObject(t);
                    json.getString("status");
                    String msg = json.getString("msg");
                    mView.hint(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hint("订单取消失败");
                }
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                mView.hint(message);
            }
        });
    }

    /**
     * Takes a timestamp in seconds as text and appends three zeros to turn it into milliseconds;
     * for example "5" becomes 5000. The result is formatted in the device's default time zone.
     * Non-numeric text throws NumberFormatException.
     */
    public String stampToDate(String time_stamp){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(time_stamp+"000");
        Date date = new Date(lt);
        return formatter.format(date);
    }
}
