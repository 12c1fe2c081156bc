/*
 * Presenter for a household record's detail screen. getHouseholderInfo loads the record, caches it
 * in houseHolderOrderBean and refreshes the view. getId then reads the id from that cache, so it
 * has a value only after a successful load. productOrder2HouseHolder asks the server to create an
 * order and, on status "0", passes the new order number to mView.nextStep. Failures of either
 * request are shown through mView.hint.
 */
package com.example.jlshop.demand.presenter.HouseHold;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.HouseHolderDetailContract;
import com.example.jlshop.demand.demandBean.bean.HouseHolderOrderBean;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseHolderDetailPresenter extends BasePresenter<HouseHolderDetailContract.View> implements HouseHolderDetailContract.Presenter<HouseHolderDetailContract.View> {
    /**
     * Holds the last record returned by getHouseholderInfo. It stays null until a non-null bean
     * arrives and is replaced on each later load.
     */
    HouseHolderOrderBean houseHolderOrderBean;
    public void getHouseholderInfo(String id) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                        .getOrderInfo2Demand(id).compose(RxHelper.<HouseHolderOrderBean>handleResult()),
                new RxSubscribe<HouseHolderOrderBean>(null) {
                    @Override
                    protected void _onNext(HouseHolderOrderBean bean) {
                        if (bean != null) {
                            TLogUtils.logE("xxx",bean.toString());
                            // The record is cached before the view is refreshed, so getId reads
                            // the same record the screen shows.
                            houseHolderOrderBean=bean;
                            mView.refreshView(bean);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }


    public void productOrder2HouseHolder(String id, String orderNo) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                        .productOrder2HouseHolder(id, orderNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String result) {
                        TLogUtils.logE("xxx", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            // On status "0" the order number comes from data.orderno. For example,
                            // {"status":"0","msg":"ok","data":{"orderno":"A1"}} calls
                            // nextStep("A1"). Any other status shows msg. A missing key throws a
                            // JSONException, which is only printed, so the view is left unchanged.
                            if (status.equals("0")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");

                                String orderno = dataObj.getString("orderno");
                                mView.nextStep(orderno);
                            } else {
                                mView.hint(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                })
        ;

    }

    public String getId() {
      // Before any successful load, the view gets a hint asking for the data to be fetched again
      // and the caller receives null, so callers must handle null.
      if (houseHolderOrderBean==null){
          mView.hint("id为空请重新获取数据");
          return null;
      }
        return houseHolderOrderBean.getId();
    }

}
