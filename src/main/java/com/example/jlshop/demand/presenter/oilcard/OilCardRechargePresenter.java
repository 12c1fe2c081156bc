/*
 * Presenter for recharging an oil card. getOilCardDetail loads the card, caches it and refreshes
 * the view. getProductList loads the recharge amounts offered for a card. getOilProductOrder
 * creates a recharge order and hands its order number to mView.startActivity. Every request
 * unwraps its reply with RxHelper.handleResult and passes mLoaingDialog to RxSubscribe.
 */
package com.example.jlshop.demand.presenter.oilcard;

import android.text.TextUtils;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.oilcard.OilCardRechargeContract;
import com.example.jlshop.demand.demandBean.DemandOrderBean;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;
import com.example.jlshop.demand.demandBean.bean.OilCardProductBean;

public class OilCardRechargePresenter extends BasePresenter<OilCardRechargeContract.View> implements OilCardRechargeContract.Presenter<OilCardRechargeContract.View> {
    /**
     * Holds the last card returned by getOilCardDetail; it is set only when a non-null reply
     * arrives.
     */
    private OilCardDetailBean oilCardBean;


    public void getOilCardDetail(String oilcardid) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOilCardDetail(oilcardid)
                        .compose(RxHelper.<OilCardDetailBean>handleResult())
                , new RxSubscribe<OilCardDetailBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(OilCardDetailBean oilCardDetailBean) {
                        if (oilCardDetailBean != null) {

                            oilCardBean=oilCardDetailBean;
                            mView.refreshView(oilCardDetailBean);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }

    public void getProductList(String cardid) {

        addSubscription(RetrofitClient.getTrcInstance().getApiService().getProductList(cardid)
                        .compose(RxHelper.<OilCardProductBean>handleResult())
                , new RxSubscribe<OilCardProductBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(OilCardProductBean demandCardBean) {
                        if (demandCardBean != null) {

                            // An empty item list shows a hint that no recharge amount is available
                            // instead of building the grid. A list with one or more items goes to
                            // initGridView, and a null bean does nothing.
                            if (demandCardBean.getItem_list().size() < 1) {
                                mView.hint("无可用的充值金额");
                            } else {
                                mView.initGridView(demandCardBean);
                            }
                        }

                    }

                    // Load errors for the product list produce no hint, unlike the other requests
                    // here.
                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                    }
                });

    }

    public void getOilProductOrder(String cardId, String itemTypeId, String remark) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                        .getOilRechargeOrder(cardId, itemTypeId, remark)
                        .compose(RxHelper.<DemandOrderBean>handleResult())
                , new RxSubscribe<DemandOrderBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(DemandOrderBean demandOrderBean) {
                        // The order counts as created only when the bean is non-null and orderno
                        // is non-empty; TextUtils.isEmpty treats null and "" alike. On success a
                        // hint is shown and then the next screen opens with the order number.
                        // Otherwise a hint says the order failed because the data was empty or
                        // could not be parsed.
                        if (demandOrderBean != null && !TextUtils.isEmpty(demandOrderBean.getOrderno())) {
                            mView.hint("生产订单成功");
                            mView.startActivity(demandOrderBean.getOrderno());
                        } else {
                            mView.hint("订单生产失败，数据解析异常或空");
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }
}
