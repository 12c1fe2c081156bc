/*
 * Loads the user's orders page by page and reshapes them into the flat row list the order list
 * view shows. getData fetches one page for a state filter, adds it to the accumulated
 * mOrderListBean, and passes the view resolveOrder's rows for that page only; Page == 1 tells the
 * view whether to replace or append. cancelOrder and confirmOrder post an action and, on success,
 * reload page 1 of the same state. getStoreId and getGoodsID search the accumulated data, so they
 * only see pages already loaded.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.OrderListBean;
import com.example.jlshop.bean.OrderListBeanTemp;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.OrderListView;
import com.example.jlshop.utils.DecimalUtil;
import com.example.jlshop.utils.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter extends MVPPresenter<OrderListView> {
    private static final String TAG = "OrderListPresenter";
    /**
     * Holds every order received so far, for the id lookups below.
     */
    private OrderListBean mOrderListBean;

    public OrderListPresenter(OrderListView view) {
        super(view);
    }

    public void getData(int Page, int State) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("State", String.valueOf(State));
        args.put("Page", String.valueOf(Page));
        addSubscription(mDefaultRquest.getOrderList(args)
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<OrderListBean>(null) {
                    @Override
                    protected void _onNext(OrderListBean orderListBean) {
                        // The first response bean becomes the store; after that, each new page's
                        // items are appended to its list, while the view still receives only the
                        // new page.
                        if (mOrderListBean == null) {
                            mOrderListBean = orderListBean;
                        } else {
                            List<OrderListBean.ListBean> list = mOrderListBean.list;
                            list.addAll(orderListBean.list);

                            mOrderListBean.list = list;
                        }
                        List<Object> list = resolveOrder(orderListBean.list);
                        // Page == 1 tells the view whether this is a fresh first page; error
                        // reports carry the same flag.
                        getView().setViewData(Page == 1, orderListBean.list, list);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().noData(Page == 1, message);
                    }
                });
    }

    /**
     * Each order becomes a StoreInfo row, then one GoodInfo row per goods item, then a DetailInfo
     * row, so an order with two goods yields four consecutive rows. statusName is filled from
     * add_time.
     */
    private List<Object> resolveOrder(List<OrderListBean.ListBean> orderListBean) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < orderListBean.size(); i++) {
            OrderListBean.ListBean listBean = orderListBean.get(i);
            OrderListBeanTemp.StoreInfo sListBean = new OrderListBeanTemp.StoreInfo();
            sListBean.storeId = listBean.seller_id;
            sListBean.storeName = listBean.seller_name;
            sListBean.storeImg = "";
            sListBean.statusName = listBean.add_time;
            list.add(sListBean);

            String voucherTotal = "0";
            String priceTotal = "0";
            String orderImg = "";
            boolean isAssessed = false;
            for (int j = 0; j < listBean.GoodsList.size(); j++) {
                OrderListBean.ListBean.GoodsListBean gListBean = listBean.GoodsList.get(j);
                OrderListBeanTemp.GoodInfo goodInfo = new OrderListBeanTemp.GoodInfo();
                goodInfo.orderId = listBean.order_id;
                goodInfo.goodId = gListBean.goods_id;
                goodInfo.goodImg = gListBean.goods_image;
                goodInfo.goodName = gListBean.goods_name;
                goodInfo.goodSpec = gListBean.specification;
                goodInfo.goodQuantity = gListBean.quantity;

                // voucher_price must be numeric text or parseDouble throws; a positive voucher
                // price replaces the regular price in the shown row.
                if (Double.parseDouble(gListBean.voucher_price) > 0) {
                    goodInfo.goodPrice = "￥" + gListBean.voucher_price;
                } else {
                    goodInfo.goodPrice = "￥" + gListBean.price;
                }

                // Both totals add price times quantity through DecimalUtil on strings. Items
                // priced 10 × 2 and 5 × 1 bring priceTotal to 25, while voucherTotal stays at zero
                // if both voucher prices are 0.
                priceTotal = DecimalUtil.add(priceTotal, DecimalUtil.multiply(gListBean.price, gListBean.quantity));
                voucherTotal = DecimalUtil.add(voucherTotal, DecimalUtil.multiply(gListBean.voucher_price, gListBean.quantity));
                list.add(goodInfo);

                if (j == 0)
                    orderImg = goodInfo.goodImg;
                // Overwritten on every item, so the last goods item decides the value: any
                // credit_value other than "0" marks the order assessed.
                isAssessed = !gListBean.credit_value.equals("0");
            }

            OrderListBeanTemp.DetailInfo detailInfo = new OrderListBeanTemp.DetailInfo();
            detailInfo.orderId = listBean.order_id;
            detailInfo.orderSn = listBean.order_sn;
            detailInfo.status = listBean.status;
            detailInfo.orderImg = orderImg;
            detailInfo.isAssessed = isAssessed;
            // A positive voucher total is shown instead of the price total; in the example above
            // the price total is used.
            if (Double.parseDouble(voucherTotal) > 0) {
                detailInfo.orderPrice = "¥" + voucherTotal;
            } else {
                detailInfo.orderPrice = "¥" + priceTotal;
            }
            // orderPrice ends up as a two-line label holding the order number and the chosen
            // total, not a bare amount.
            detailInfo.orderPrice = "订单号：" + detailInfo.orderSn + "\n总价格：" + detailInfo.orderPrice;
            list.add(detailInfo);
        }
        return list;
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    public void cancelOrder(final int type, String orderId) {
        // On success the list is reloaded from page 1, with type used as the State filter. type is
        // final so the anonymous callback can capture it.
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("OrderID", orderId);
        App.log(TAG, "cancelOrder: " + orderId);
        addSubscription(mDefaultRquest
                        .orderCannel(args)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        MyToast.showMsg(baseBean.msg);
                        getData(1, type);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().noData(false, message);
                    }
                });
    }


    /**
     * 确认收货
     *
     * @param orderId
     * @param pwd
     */
    public void confirmOrder(final int type, String orderId, String pwd) {
        App.log(TAG, "confirmOrder: " + orderId);
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("OrderID", orderId);
        args.put("pwd", pwd);

        // Follows the same flow as cancelOrder: success toasts msg and reloads page 1 of type, and
        // failure reports with the first-page flag false.
        addSubscription(mDefaultRquest
                        .orderConfirm(args)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        MyToast.showMsg(baseBean.msg);
                        getData(1, type);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().noData(false, message);
                    }
                });
    }

    /**
     * Searches the accumulated orders by order_id and returns an empty string for an unknown id;
     * mOrderListBean must already hold a page or this throws.
     */
    public String getStoreId(String orderID) {
        String storeID = "";
        for (int i = 0; i < mOrderListBean.list.size(); i++) {
            if (mOrderListBean.list.get(i).order_id.equals(orderID))
                return mOrderListBean.list.get(i).seller_id;
        }
        return storeID;
    }

    /**
     * Returns the id of the matching order's first goods item, so that order must have at least
     * one; an unknown id gives an empty string.
     */
    public String getGoodsID(String orderID) {
        String goodsID = "";
        for (int i = 0; i < mOrderListBean.list.size(); i++) {
            if (mOrderListBean.list.get(i).order_id.equals(orderID))
                return mOrderListBean.list.get(i).GoodsList.get(0).goods_id;
        }
        return goodsID;
    }

    @Override
    protected void destroy() {

    }
}
