/*
 * Presenter for the oil card list screen. getCardList loads the cards and refreshes the list, and
 * it prompts the user to add a card first when there are none. deleteInfo removes an entry and, on
 * status "0", reloads through getCardList. fetchCityName requests a location text from a separate
 * base URL and parses a city name from it. addCard has an empty body.
 */
package com.example.jlshop.demand.presenter.oilcard;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.oilcard.OilCardContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class OilCardPresenter extends BasePresenter<OilCardContract.View> implements OilCardContract.Presenter<OilCardContract.View> {
    @Override
    public void addCard() {

    }

    // 调用搜狐的接口获取定位信息
    public void fetchCityName() {
        // This call goes through getPureInstance with its own base URL instead of getTrcInstance.
        // RxSubscribe gets null, so no loading dialog is shown.
        addSubscription(RetrofitClient.getPureInstance("http://pv.sohu.com/")
                        .getApiService().getLocation()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(null) {
                    @Override
                    protected void _onNext(String o) {
                        try {
                            // The reply can carry text around a JSON object, so only the part from
                            // the first "{" to the last "}" is parsed. For example, var x =
                            // {"cname":"A"}; yields {"cname":"A"}. If there is no brace, indexOf
                            // returns -1 and substring throws; the broad catch absorbs this and
                            // only prints it.
                            int i = o.indexOf("{");
                            int j = o.lastIndexOf("}");
                            String strJson = o.substring(i, j + 1);
                            JSONObject obj = new JSONObject(strJson);
                            String city = obj.getString("cname");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        // Location errors are only logged and never shown to the user.
                        TLogUtils.logE("xxx", message);
                    }
                });
    }

    public void getCardList() {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOilCardList().compose(RxHelper.<DemandCardBean>handleResult())
                , new RxSubscribe<DemandCardBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(DemandCardBean bean) {
                        TLogUtils.logE("xxx",bean);
                        // The list branch runs only for a non-null bean holding at least one card.
                        // A null bean, a null list or an empty list all take the else branch.
                        if (bean != null&&bean.getCard_list()!=null&&bean.getCard_list().size()>=1) {

                            mView.refreshList(bean.getCard_list());
                        }else {
                            // After the hint asking the user to add an oil card first, refreshList
                            // still receives whatever getCard_list returns.
                            mView.hint("请先添加加油卡");
                            mView.refreshList(bean.getCard_list());
                        }
                    }



                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }

    public void deleteInfo(String orderNo) {
        // Works like the household deleteInfo: the raw JSON string is parsed by hand, msg is
        // always shown, and status "0" triggers a reload.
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
                            mView.hint(msg);
                            if (status.equals("0")){
                                // Reloads the list so the deleted card no longer appears; a
                                // JSONException above is only printed.
                                getCardList();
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
