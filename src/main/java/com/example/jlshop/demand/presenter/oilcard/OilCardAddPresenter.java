/*
 * Presenter for the oil card form, used both to add a card and to edit one. submitOilCard creates
 * a card, getOilCardDetail fetches an existing card to fill the form, and upDataOilCardInfo saves
 * changes. Both write paths read a BaseBean and close the screen with exitActivity when status is
 * "0". Every request passes mLoaingDialog to RxSubscribe and reports transport errors through
 * mView.hint.
 */
package com.example.jlshop.demand.presenter.oilcard;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.oilcard.OilCardAddContract;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OilCardAddPresenter extends BasePresenter<OilCardAddContract.View> implements OilCardAddContract.Presenter<OilCardAddContract.View> {

    /**
     * The fields are forwarded to addOilCard in the order amount, corporationName, carferryName,
     * telephone.
     */
    public void submitOilCard(String amount, String corporationName, String carferryName, String telephone) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().addOilCard(amount, corporationName, carferryName, telephone)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // A null reply is ignored: no hint is shown and the screen stays open.
                        if (baseBean != null) {
                            // A non-"0" status leaves the screen open and shows msg, like the
                            // update path.
                            if (baseBean.status .equals( "0")){
                                mView.exitActivity();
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

    /**
     * Loads an existing card to fill the edit form; a failure shows its message and a null bean
     * leaves the form unchanged.
     */
    public void getOilCardDetail(String oilId) {//获取编辑首页数据
        // Unlike the two write calls, this chain applies no schedulers itself and relies on
        // handleResult to unwrap the bean.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOilCardDetail(oilId).compose(RxHelper.<OilCardDetailBean>handleResult())
                , new RxSubscribe<OilCardDetailBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(OilCardDetailBean bean) {

                        if (bean != null) {
                            mView.refreshView(bean);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }


    /**
     * Here id comes first and amount last, an order that differs from submitOilCard. It is
     * forwarded unchanged to getUpdateCardInfo, so callers must match it.
     */
    public void upDataOilCardInfo(String id, String corporationName, String carferryName, String telephone, String amount) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getUpdateCardInfo(id, corporationName, carferryName, telephone, amount)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        if (baseBean != null) {
                            if (baseBean.status.equals("0")) {
                                // A fixed save-success hint is shown just before exitActivity; the
                                // add path closes without such a hint.
                                mView.hint("保存成功");
                                mView.exitActivity();
                            } else {
                                mView.hint(baseBean.msg);
                            }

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
