/*
 * Drives the goods detail screen: getData loads one item and keeps it in goodDeatilBean, and the
 * cart, buy and share helpers read from that bean, so they need a successful getData first. goodId
 * is set as soon as getData is called, before any response arrives, and the collect and uncollect
 * requests use it. Requests that touch user data read SID and MID from Constant.userInfoBean. Cart
 * and collect calls run on the IO scheduler with results on the main thread, while load and buy
 * responses pass through RxHelper.handleResult.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.GoodDeatilBean;
import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.GoodDeatilView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailPresenter extends MVPPresenter<GoodDeatilView> {

    private static final String TAG = "GoodDetailPresenter";
    private GoodDeatilBean goodDeatilBean;
    /**
     * Starts empty, so a collect call made before getData sends an empty goods id.
     */
    private String goodId = "";

    public GoodDetailPresenter(GoodDeatilView view) {
        super(view);
    }

    public void getData(String id) {
        this.goodId = id;
        App.log(TAG, "getData: " + id);
        Observable ob = mDefaultRquest.getGoodDeatil(id);
        ob = ob.compose(RxHelper.handleResult());
        addSubscription(ob, new RxSubscribe<GoodDeatilBean>(mLoading) {
            @Override
            protected void _onNext(GoodDeatilBean goodDeatilBean) {
                GoodDetailPresenter.this.goodDeatilBean = goodDeatilBean;
                getView().setViewData(goodDeatilBean);
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                App.log(TAG, "_onError: " + e);
                getView().setError(e);
            }
        });
    }

    /**
     * isAdd chooses the outcome. When it is true, the server's msg is shown whatever the status.
     * When it is false the item is bought through the cart: status "0" leads to order submission
     * with the new cart record id and the store id.
     */
    public void addShopCart(String attrId, String count, boolean isAdd) {

        Map<String, String> goodMap = new HashMap<>();
        goodMap.put("SID", Constant.userInfoBean.sid);
        goodMap.put("MID", Constant.userInfoBean.id);
        // Reads the loaded bean, so getData must have delivered before this call.
        goodMap.put("GoodsID", goodDeatilBean.goods.goods_id);
        goodMap.put("AttrID", attrId);
        goodMap.put("Count", count);

        App.log(TAG, "addShopCart: " + goodMap.toString());
        Observable observable = mDefaultRquest.addShopCart(goodMap);
        observable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(observable, new RxSubscribe<String>(mLoading) {
            @Override
            protected void _onNext(String s) {
                TLogUtils.logE("xxx", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // String.valueOf makes a numeric status and a string status compare alike.
                    String status = String.valueOf(jsonObject.get("status"));
                    String msg = String.valueOf(jsonObject.get("msg"));
                    if (isAdd)
                        getView().setResult(msg);
                    else {
                        if (status.equals("0")) {
                            // On success the cart record id comes from data.recid, and getSoreId
                            // supplies the store id from the loaded bean.
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String recId = String.valueOf(dataObject.get("recid"));
                            getView().goSubmitOrder(recId, getSoreId());
                        } else {
                            getView().setResult(msg);
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks status, msg or data, is only printed,
                    // and the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                TLogUtils.logE("xxx", e);
                getView().setError(e);
            }
        });
    }

    /**
     * Sends the goods id under GID rather than GoodsID. The returned order draft is stored in the
     * shared Constant.goBuyData before the view's goBuy is called, so it is already in place when
     * the view reacts.
     */
    public void goBuy(String AttrID, String Count) {
        Map<String, String> goodMap = new HashMap<>();
        goodMap.put("SID", Constant.userInfoBean.sid);
        goodMap.put("MID", Constant.userInfoBean.id);
        goodMap.put("GID", goodDeatilBean.goods.goods_id);
        goodMap.put("AttrID", AttrID);
        goodMap.put("Count", Count);

        Observable ob = mDefaultRquest.goBuy(goodMap);
        ob = ob.compose(RxHelper.handleResult());
        addSubscription(ob, new RxSubscribe<SubmitOrderBean>(mLoading) {
            @Override
            protected void _onNext(SubmitOrderBean goBuyBean) {
                Constant.goBuyData = goBuyBean;
                App.log(TAG, "_onNext: " + goBuyBean.toString());
                getView().goBuy();
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                // Failures here go to setResult, not setError.
                getView().setResult(e);
            }
        });
    }

    public void addGoodCollect() {
        Map<String, String> goodMap = new HashMap<>();
        goodMap.put("SID", Constant.userInfoBean.sid);
        goodMap.put("MID", Constant.userInfoBean.id);
        goodMap.put("goods_id", goodId);

        Observable observable = mDefaultRquest.addGoodCollect(goodMap);
        observable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(observable, new RxSubscribe<BaseBean>(mLoading) {
            @Override
            protected void _onNext(BaseBean baseBean) {
                getView().setResult(baseBean.msg);
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                getView().setError(e);
            }
        });
    }

    public void delGoodCollect() {
        Observable observable = mDefaultRquest.delCollectGood(Constant.userInfoBean.id,
                Constant.userInfoBean.sid,
                goodId);
        observable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(observable, new RxSubscribe<BaseBean>(mLoading) {
            @Override
            protected void _onNext(BaseBean baseBean) {
                getView().setResult(baseBean.msg);
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                getView().setError(e);
            }
        });
    }


    @Override
    protected void destroy() {

    }

    /**
     * Null until the first getData response arrives.
     */
    public GoodDeatilBean getGoodDeatilBean() {
        return goodDeatilBean;
    }

    public String getShareUrl() {
        return goodDeatilBean.goods.h5_address;
    }

    public String getServerUrl() {
        return goodDeatilBean.goods.service_url;
    }

    /**
     * Uses the first banner image, or a fixed site address when the detail has no banners.
     */
    public String getShareImg() {
        if (goodDeatilBean.banner.size() > 0) {
            return goodDeatilBean.banner.get(0);
        }
        return "http://www.shop.example/";
    }

    public String getSoreId() {
        return goodDeatilBean.store.store_id;
    }

    public String getGoodId() {
        return goodId;
    }
}
