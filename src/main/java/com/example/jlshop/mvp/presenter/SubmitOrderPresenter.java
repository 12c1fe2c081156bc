/*
 * Prepares and places orders for a SubmitOrderView. The order preview comes either from the server
 * through getSubmitOrderInfo, for cart checkout, or ready-made through goBuy, for buy-now. Both
 * store it in mSubmitOrderBean and flatten it with resolveOrder into one list for display.
 * getSubmitOrderAddress and getGoodsJson read that stored preview, so one of the two loaders must
 * have run first. Placing the order takes one of two paths, submitOrder for cart ids or
 * submitOrderOfGoBuy for an explicit goods list; each parses the raw JSON reply itself and calls
 * submitSuccess with an order id or error with a message.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.bean.SubmitShippingTemp;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.SubmitOrderView;
import com.example.jlshop.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderPresenter extends MVPPresenter<SubmitOrderView> {
    /**
     * The preview currently shown. It is replaced on each load and is null before the first one.
     */
    private SubmitOrderBean mSubmitOrderBean;
    private static final String TAG = "SubmitOrderPresenter";

    public SubmitOrderPresenter(SubmitOrderView iView) {
        super(iView);
    }

    @Override
    protected void destroy() {

    }

    //请求订单信息
    public void getSubmitOrderInfo(String CartIDStr, String store_id) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("SID", Constant.userInfoBean.sid);
        mMap.put("MID", Constant.userInfoBean.id);
        mMap.put("CartIDStr", CartIDStr);
        // The type field is filled from AppUtils.getVerssionName for the running App instance.
        mMap.put("type", AppUtils.getVerssionName(App.getInstance()));
        mMap.put("store_id", store_id);
        addSubscription(mDefaultRquest.getSubmitOrderInfo(mMap).compose(RxHelper.handleResult()), new RxSubscribe<SubmitOrderBean>(null) {
            @Override
            protected void _onNext(SubmitOrderBean submitOrderBean) {
                mSubmitOrderBean = submitOrderBean;
                List list = resolveOrder(submitOrderBean);
                getView().setViewData(submitOrderBean, list);
            }

            @Override
            protected void _onError(String message, boolean b) {
                TLogUtils.logE("xxx", message);
                getView().error(message);
            }
        });
    }

    //立即购买 接收数据
    public void goBuy(SubmitOrderBean submitOrderBean) {
        mSubmitOrderBean = submitOrderBean;
        List list = resolveOrder(mSubmitOrderBean);
        getView().setViewData(mSubmitOrderBean, list);

    }

    /**
     * Flattens the preview into one list of mixed item types, per store in order: the store
     * header, each of its goods, a SubmitShippingTemp wrapping its shipping options, and a
     * SubmitOrderStoreInfo with the subtotal and shipping text. For example, two stores with 3
     * goods and 1 good give 6 + 4 = 10 entries, so whoever reads the list has to tell rows apart
     * by class.
     */
    private List<Object> resolveOrder(SubmitOrderBean submitOrderBean) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < submitOrderBean.storelist.size(); i++) {
            SubmitOrderBean.StorelistBean item = submitOrderBean.storelist.get(i);
            list.add(item.store);
            for (int j = 0; j < item.goods.size(); j++) {
                list.add(item.goods.get(j));
            }
            SubmitShippingTemp mSubmitShippingTemp = new SubmitShippingTemp();
            mSubmitShippingTemp.shippingBeen = item.shipping;
            list.add(mSubmitShippingTemp);

            SubmitShippingTemp.SubmitOrderStoreInfo mSubmitOrderStoreInfo=new  SubmitShippingTemp.SubmitOrderStoreInfo();
            // The subtotal shows the voucher total when it parses above zero, otherwise the plain
            // goods total. For example, a voucher total of "0.00" with a price total of "58" shows
            // 58.
            if(Double.parseDouble(item.store.goods_voucher_total)>0){
                mSubmitOrderStoreInfo.price="小计："+item.store.goods_voucher_total;
            }else{
                mSubmitOrderStoreInfo.price="小计："+item.store.goods_price_total;
            }
            mSubmitOrderStoreInfo.shippingPrice="运费："+item.store.StoreShippingPriceSum+"元";
            list.add(mSubmitOrderStoreInfo);
        }
        return list;
    }

    // type为购物车编号
    public void submitOrder(String AddressID, String ShippingIDStr, String type, String store_id) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("MID", Constant.userInfoBean.id);
        mMap.put("SID", Constant.userInfoBean.sid);
        mMap.put("AddressID", AddressID);
        mMap.put("ShippingIDStr", ShippingIDStr);
        // The type parameter is sent as cartIds.
        mMap.put("cartIds", type);
        TLogUtils.logE("xxx", store_id);
        mMap.put("store_id", store_id);

        addSubscription(mDefaultRquest.addOrder(mMap)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<String>(mLoading) {
                    @Override
                    protected void _onNext(String json) {
                        //status    如果该值为0 则结果正常，其他的则抛出异常
                        //msg   返回信息提示
                        //data.order_id 订单ID
                        try {
                            JSONObject data = new JSONObject(json);
                            // String.valueOf makes both a numeric 0 and the string "0" compare
                            // equal to "0".
                            String status = String.valueOf(data.get("status"));
                            String msg = String.valueOf(data.get("msg"));
                            if (status.equals("0")) {
                                // On success the order id is read from data.order_id. A missing
                                // key or a malformed body lands in the catch and shows the generic
                                // network message.
                                JSONObject dataJson = data.getJSONObject("data");
                                String order_id = String.valueOf(dataJson.get("order_id"));
                                getView().submitSuccess(order_id);
                            } else {
                                getView().error(msg);
                            }
                        } catch (Exception e) {
                            // Any parse failure is reported with this fixed network-error text,
                            // not the exception's message.
                            getView().error("网络异常,请稍后重试！或联系网站客服!");
                        }


                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        getView().error(message);
                    }
                });
    }

    //立即购买 提交订单
    public void submitOrderOfGoBuy(String AddressID, String ShippingIDStr, String goods_list) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("MID", Constant.userInfoBean.id);
        mMap.put("SID", Constant.userInfoBean.sid);
        // The buy-now endpoint names the address AID and takes the goods as a JSON string like the
        // one getGoodsJson builds.
        mMap.put("AID", AddressID);
        mMap.put("ShippingIDStr", ShippingIDStr);
        mMap.put("Goods_list", goods_list);

        addSubscription(mDefaultRquest.addOrderOfGoBuy(mMap)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<String>(mLoading) {
                    @Override
                    protected void _onNext(String json) {
                        //status    如果该值为0 则结果正常，其他的则抛出异常
                        //msg   返回信息提示
                        try {
                            JSONObject data = new JSONObject(json);
                            String status = String.valueOf(data.get("status"));
                            String msg = String.valueOf(data.get("msg"));
                            if (status.equals("0")) {
                                // Here data is an array, and its first element is used as the
                                // order id.
                                JSONArray dataArray = data.getJSONArray("data");
                                getView().submitSuccess(String.valueOf(dataArray.get(0)));
                            } else {
                                getView().error(msg);
                            }
                        } catch (Exception e) {
                            getView().error("网络异常,请稍后重试！或联系网站客服!");
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        getView().error(message);
                    }
                });
    }


    public List<SubmitOrderBean.AddressBean> getSubmitOrderAddress() {
        // Reads the stored preview, so getSubmitOrderInfo or goBuy must have run first.
        return mSubmitOrderBean.address;
    }

    /**
     * Builds the buy-now Goods_list from every good in every store of the stored preview. Each
     * good becomes one object with goods_id, spec_id, and count taken from quantity.
     */
    public String getGoodsJson() {
        //goods_list = "[{ "goods_id":" 20141 ","spec_id ":" 65618 ","count ":" 2 "}];这个是json的格式
        JSONArray jsonArray = new JSONArray();
        int index = 0;
        for (int i = 0; i < mSubmitOrderBean.storelist.size(); i++) {
            SubmitOrderBean.StorelistBean item = mSubmitOrderBean.storelist.get(i);
            for (int j = 0; j < item.goods.size(); j++) {
                SubmitOrderBean.StorelistBean.GoodsBean mGoodsBean = item.goods.get(j);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goods_id", mGoodsBean.goods_id);
                    jsonObject.put("spec_id", mGoodsBean.spec_id);
                    jsonObject.put("count", mGoodsBean.quantity);
                    // index advances only after a successful put, so a failed entry is skipped
                    // without leaving a gap. For example, two goods in one store and one in
                    // another land at 0, 1 and 2.
                    jsonArray.put(index, jsonObject);
                    index++;
                } catch (JSONException e) {
                }
            }
        }
        return jsonArray.toString();
    }
}
