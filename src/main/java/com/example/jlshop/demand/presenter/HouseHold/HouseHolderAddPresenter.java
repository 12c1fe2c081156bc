/*
 * Presenter for the household record form. addHouseHolderCount creates a record from six form
 * fields, and editHouseHolderCount sends the same fields plus the id of the record to change. Both
 * replies arrive as a BaseBean: status "0" closes the screen through mView.exit(), and any other
 * status shows the server's msg. Transport errors show their message. Requests run on an io
 * thread, report on the main thread and pass mLoaingDialog to RxSubscribe.
 */
package com.example.jlshop.demand.presenter.HouseHold;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.HouseHolderAddContract;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HouseHolderAddPresenter extends BasePresenter<HouseHolderAddContract.View> implements HouseHolderAddContract.Presenter<HouseHolderAddContract.View> {


    public void addHouseHolderCount(String weight, String tireNumber, String cardId, String adress, String linkMan, String linkNumber) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                        .addHouseHolderCount(weight, tireNumber, cardId, adress, linkMan, linkNumber)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // A null reply is ignored: the screen neither exits nor shows a hint.
                        if (baseBean != null) {
                            if (baseBean.status.equals("0")) {
                                mView.exit();
                            } else {
                                mView.hint(baseBean.msg);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }

    public void editHouseHolderCount(String weight, String tireNumber, String cardId, String adress, String linkMan, String linkNumber, String id) {
        // Logs all seven arguments joined by "-" under the tag "xxx" before the request is sent;
        // for example, weight "10" and tireNumber "6" start the line as "10-6-".
        TLogUtils.logE("xxx", weight+"-"+tireNumber+"-"+cardId+"-"+adress+"-"+linkMan+"-"+linkNumber+"-"+id);
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                        .changeHouseHolderCount(weight, tireNumber, cardId, adress, linkMan, linkNumber,id)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // The same outcome rule as the add path: "0" leaves the screen, and
                        // anything else keeps it open and shows msg.
                        if (baseBean.status .equals( "0")){
                            mView.exit();
                        }else {
                            mView.hint(baseBean.msg);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                })
        ;

    }


}
