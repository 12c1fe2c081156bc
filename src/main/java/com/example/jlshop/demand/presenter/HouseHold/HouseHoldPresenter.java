/*
 * Presenter for a household card list screen: getDemandListData loads the list, and deleteInfo
 * removes one entry. Each server reply becomes either a hint or a view refresh on the bound view.
 * When a delete reports status "0", getDemandListData("2") runs, so the list is reloaded with that
 * fixed type. Both requests are registered through addSubscription and hand mLoaingDialog to
 * RxSubscribe. recharge and edit have empty bodies.
 */
package com.example.jlshop.demand.presenter.HouseHold;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.HouseHoldContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseHoldPresenter extends BasePresenter<HouseHoldContract.View> implements HouseHoldContract.Presenter<HouseHoldContract.View> {
    public void recharge() {

    }

    public void edit() {

    }

    public void deleteInfo(String orderNo) {
        // This request uses the base class's mApiService rather than RetrofitClient, and its reply
        // is a raw string, so status and msg are parsed by hand below. It is subscribed on an io
        // thread and observed on the main thread, so mView can be touched in the callbacks.
        addSubscription(mApiService.deleteInfo(orderNo)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            // msg is shown whatever the status; only status "0" triggers the
                            // reload. If either key is missing, getString throws a JSONException,
                            // which is only printed, so the view gets nothing.
                            mView.hint(msg);
                            if (status.equals("0")){
                                getDemandListData("2");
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

    public void getDemandListData(String type) {
        // handleResult unwraps the reply into a DemandCardBean; unlike deleteInfo, this chain
        // applies no subscribeOn or observeOn itself.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getDemandCardList(type)
                        .compose(RxHelper.<DemandCardBean>handleResult())
                , new RxSubscribe<DemandCardBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(DemandCardBean demandCardBean) {

                        // The bean goes to the view without a null check.
                        mView.refreshView(demandCardBean);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }
}
