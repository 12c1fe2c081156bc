/*
 * Loads one page of the user's orders, filtered by a status code, and hands the list to the view
 * together with the page number it was requested for. The id, status and page are sent as strings,
 * and the reply is unwrapped through RxHelper.handleResult into a MyOrderDetailBean. Errors go to
 * both mView.hint and mView.showError.
 */
package com.example.jlshop.demand.presenter;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.MyOrderListFragmentContract;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.ArrayList;

public class MyOrderListFragmentPresenter extends BasePresenter<MyOrderListFragmentContract.View> implements MyOrderListFragmentContract.Presenter<MyOrderListFragmentContract.View> {
    public void getMyOrderDetail(String id, int status, int page) {
        TLogUtils.logE("xxx", id + "  " + String.valueOf(status) + "   " + page);
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .getMyOrderDetail(id, String.valueOf(status), String.valueOf(page))
                .compose(RxHelper.<MyOrderDetailBean>handleResult()), new RxSubscribe<MyOrderDetailBean>(mLoaingDialog) {
            @Override
            protected void _onNext(MyOrderDetailBean orderDetailBean) {
                MyOrderDetailBean.Orderlists orderlists = orderDetailBean.getOrderlists();
                // A reply without orderlists still reaches the view as an empty list. So every
                // successful reply calls setViewData with its page, even when there is nothing in
                // it.
                if (orderlists != null)
                    mView.setViewData(orderlists.getOrderlist(), page);
                else
                    mView.setViewData(new ArrayList<>(), page);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
                mView.showError(msg);
            }
        });
    }
}
