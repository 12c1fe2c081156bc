/*
 * Loads one order's details and keeps them for later lookups. getOrderInfo fetches an
 * OrderInfoBean, stores it in mOrderInfoBean, flattens it with resolveOrder into a mixed list, and
 * passes both to the view's setViewData. The getters below read that stored bean, so they only
 * work after a successful load. cancelOrder and confirmOrder post their action with the order id
 * and report the server's msg, by toast or through noData.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.OrderInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.OrderInfoView;
import com.example.jlshop.utils.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoPresenter extends MVPPresenter<OrderInfoView> {
    private static final String TAG = "OrderInfoPresenter";
    /**
     * Set only by a successful getOrderInfo and null until then, so every getter throws a
     * NullPointerException if it is called earlier.
     */
    OrderInfoBean mOrderInfoBean;

    public OrderInfoPresenter(OrderInfoView view) {
        super(view);
    }

    @Override
    protected void destroy() {

    }

    public void getOrderInfo(String OrderID) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("OrderID", OrderID);

        addSubscription(mDefaultRquest
                .orderInfo(args)
                .compose(RxHelper.handleResult())

                , new RxSubscribe<OrderInfoBean>(mLoading) {
                    @Override
                    protected void _onNext(OrderInfoBean orderInfoBean) {

                        // Stored before the view is updated, so getters called from inside
                        // setViewData already see this order.
                        mOrderInfoBean = orderInfoBean;
                        TLogUtils.logE("xxx", (orderInfoBean.orderinfo.express_company + "   " + orderInfoBean.orderinfo.invoice_no));
                        List<Object> list = resolveOrder(orderInfoBean);
                        getView().setViewData(orderInfoBean, list);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().noData(message);
                    }
                });
    }

    /**
     * Builds the list in a fixed order the view can index: address first, then store info, one
     * entry per goods item, then the order info last. An order with two goods gives five entries,
     * with address at 0 and orderinfo at 4.
     */
    private List<Object> resolveOrder(OrderInfoBean orderInfoBean) {
        List<Object> list = new ArrayList<>();
        list.add(orderInfoBean.address);
        list.add(orderInfoBean.storeinfo);
        List<OrderInfoBean.GoodslistBean> goodslist = orderInfoBean.goodslist;
        for (int i = 0; i < goodslist.size(); ++i) {
            list.add(goodslist.get(i));
        }
        list.add(orderInfoBean.orderinfo);
        return list;
    }

    /**
     * Success only shows the server's msg as a toast and leaves the loaded order unchanged;
     * failure goes to noData.
     */
    public void cancelOrder(String OrderID) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("OrderID", OrderID);

        addSubscription(mDefaultRquest
                .orderCannel(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        MyToast.showMsg(baseBean.msg);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().noData(message);
                    }
                });
    }

    /**
     * pwd is sent along with the order id, and both the success msg and the failure text go to
     * noData.
     */
    public void confirmOrder(String OrderID, String pwd) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("OrderID", OrderID);
        args.put("pwd", pwd);

        addSubscription(mDefaultRquest
                .orderConfirm(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        getView().noData(baseBean.msg);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().noData(message);
                    }
                });
    }


    public String getShareImg() {
        // Assumes the order has at least one goods item and uses the first item's image.
        return mOrderInfoBean.goodslist.get(0).goods_image;
    }

    public String getOrderSn() {
        return mOrderInfoBean.orderinfo.order_sn;
    }

    public String getStoreId() {
        return mOrderInfoBean.orderinfo.seller_id;
    }

    public String getGoodsID() {
        return mOrderInfoBean.goodslist.get(0).goods_id;
    }

    /**
     * Joins the tracking number and the express company with an underscore, turning null or the
     * literal text "null" into an empty string; invoice_no "A1" with a null company gives "A1_".
     */
    public String getInvoiceInfo() {
        String invoice_no = mOrderInfoBean.orderinfo.invoice_no;
        TLogUtils.logE("xxx", mOrderInfoBean.orderinfo.invoice_no);
        if (invoice_no == null || invoice_no.equals("null"))
            invoice_no = "";

        String express_company = mOrderInfoBean.orderinfo.express_company;
        if (express_company == null || express_company.equals("null"))
            express_company = "";

        return invoice_no + "_" + express_company;
    }
}
