/*
 * Fetches the user's collected goods or collected stores one page at a time, and removes a
 * collected item. Both list calls copy the response list into a List<Object>, so either kind
 * reaches the view through the same setViewData method. Deletion picks the goods or store endpoint
 * by a flag and reports through success or error. It does not fetch the list again.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.CollectGoodsBean;
import com.example.jlshop.bean.CollectStoreBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.MyCollectView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCollectPresenter extends MVPPresenter<MyCollectView> {
    private static final String TAG = "MyCollectPresenter";

    public MyCollectPresenter(MyCollectView view) {
        super(view);
    }

    /**
     * next is sent as a decimal string, e.g. 2 becomes "2". In this call the user id comes before
     * sid.
     */
    public void getCollectGoods(int next) {
        addSubscription(mDefaultRquest.getCollectGoods(Constant.userInfoBean.id, Constant.userInfoBean.sid, String.valueOf(next))
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<CollectGoodsBean>(mLoading) {
                    @Override
                    protected void _onNext(CollectGoodsBean vo) {
                        // Only the current page reaches the view, not a list built up across
                        // pages.
                        List<Object> tempList = new ArrayList<>();
                        tempList.addAll(vo.list);
                        getView().setViewData(tempList);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }

    /**
     * Works like getCollectGoods but for stores, with the same page-number conversion and view
     * callback.
     */
    public void getCollectStore(int next) {
        addSubscription(mDefaultRquest.getCollectStores(Constant.userInfoBean.id, Constant.userInfoBean.sid, String.valueOf(next))
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<CollectStoreBean>(mLoading) {
                    @Override
                    protected void _onNext(CollectStoreBean vo) {
                        List<Object> tempList = new ArrayList<>();
                        tempList.addAll(vo.list);
                        getView().setViewData(tempList);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }

    public void delCollect(String id, boolean isGoods) {
        // The ternary only chooses which request is built. Both branches get the same io and
        // main-thread scheduling and share the subscriber below, and id is read by whichever
        // endpoint is chosen.
        addSubscription(isGoods ? mDefaultRquest.delCollectGood(Constant.userInfoBean.id, Constant.userInfoBean.sid, id)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        : mDefaultRquest.delCollectStore(Constant.userInfoBean.id, Constant.userInfoBean.sid, id)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean vo) {
                        // A delivered response still counts as a failure when success() is false,
                        // and its msg then goes to error.
                        if (vo.success()) {
                            getView().success(vo.msg);
                        } else {
                            getView().error(vo.msg);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
