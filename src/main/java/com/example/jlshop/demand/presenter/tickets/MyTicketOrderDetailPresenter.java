/*
 * Cancels a ticket order, and on success only logs the result without updating the view. Also maps
 * numeric order-type codes to their Chinese display names. initRecycleStatus also marks the
 * matching entry of a caller-supplied title list as selected, while getTypeChineseName returns the
 * same names with no side effect.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.MyTicketOrderDetailContract;
import com.example.jlshop.demand.demandBean.bean.SimpleChoseBean;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketOrderDetailPresenter extends BasePresenter<MyTicketOrderDetailContract.View> implements MyTicketOrderDetailContract.Presenter<MyTicketOrderDetailContract.View> {
    @Override
    public void cancleOrder(String orderNumber) {
        // Cancellation goes through coachOrder. A status of "0" is only logged, and other statuses
        // and parse failures produce no hint, so only _onError reaches the view.
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .coachOrder(orderNumber).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String s) {
                        try {

                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.getString("status");
                            if(status.equals("0")){
                                TLogUtils.logE("xxx", "取消成功");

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

    /**
     * Selection uses fixed indexes, so titleList needs at least eight entries for code "2", which
     * marks index 7. For example, "7" marks index 2 and returns 火车票. Entries already selected are
     * not cleared, and any code outside the cases selects nothing and returns 未知.
     */
    @Override
    public String initRecycleStatus(String orderStatus, List<SimpleChoseBean> titleList) {
        switch (orderStatus){
            case "6":
                //汽车票
                titleList.get(3).isSelect=true;
                return "汽车票";
            case "9":
                //加油卡
                titleList.get(5).isSelect=true;
                return "加油卡";
            case "3":
                //水电煤
                titleList.get(4).isSelect=true;
                return "水电煤";
            case "7":
                //火车票
                titleList.get(2).isSelect=true;
                return "火车票";
            case "8":
                //飞机票
                titleList.get(1).isSelect=true;
                return "飞机票";
            case "1":
                titleList.get(6).isSelect=true;
                return "话费";
            case "2":
                titleList.get(7).isSelect=true;
                return "流量";
            // "-1" differs from the default case only in also marking index 0.
            case "-1":
                titleList.get(0).isSelect=true;
                return "未知";
            default:
                return "未知";
        }

    }

    /**
     * Uses the same code-to-name table as initRecycleStatus, but "-1" has no case of its own and
     * falls to the default 未知.
     */
    @Override
    public String getTypeChineseName(String type) {
        switch (type) {
            case "6":
                //汽车票
                return "汽车票";
            case "9":
                //加油卡
                return "加油卡";
            case "3":
                //水电煤
                return "水电煤";
            case "7":
                //火车票
                return "火车票";
            case "8":
                //飞机票
                return "飞机票";
            case "1":
                return "话费";
            case "2":
                return "流量";
            default:
                return "未知";
        }
    }
}
