/*
 * Submits a review for a goods item in an order. addComment sends the user's SID and MID with the
 * order, store and goods ids, a State value and the text. It reports the server's msg to the
 * view's hint, or the failure message to error.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.OrderCommentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderCommentPresenter extends MVPPresenter<OrderCommentView> {

    public OrderCommentPresenter(OrderCommentView view) {
        super(view);
    }

    @Override
    protected void destroy() {

    }

    public void addComment(String OrderID, String StoreID, String GoodsID, String State, String Content) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("OrderID", OrderID);
        args.put("StoreID", StoreID);
        args.put("GoodsID", GoodsID);
        args.put("State", State);
        args.put("Content", Content);

        // Network work runs on the io scheduler and the callbacks on the Android main thread, so
        // hint and error are called on the UI thread.
        addSubscription(mDefaultRquest
                .addComment(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        getView().hint(baseBean.msg);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().error(message);
                    }
                });
    }
}
