/*
 * Backs a single store's page. It loads the store's details, lists its goods, and lets the member
 * add the store to their collection or remove it, reporting each result to a ShopView. getShopInfo
 * must run first, because it records the id in storeId, which getStoreGoods, collectStore and
 * delCollectStore read instead of taking an id. The last goods response is kept so that getGoodId
 * can map a list position back to a goods id. Both collection calls reload the store details after
 * success.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.StoreGoodBean;
import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.ShopView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShopPresenter extends MVPPresenter<ShopView> {
    private static final String TAG = "ShopPresenter";
    /**
     * Empty until getShopInfo is called, so calls made before that send an empty store id.
     */
    private String storeId = "";
    /**
     * Last goods response. It stays null until getStoreGoods has succeeded.
     */
    private StoreGoodBean mStoreGoodBean;

    @Override
    protected void destroy() {
    }

    public ShopPresenter(ShopView iView) {
        super(iView);
    }

    public void getShopInfo(String store_id) {
        storeId = store_id;
        addSubscription(mDefaultRquest.getStoreInfo(store_id).compose(RxHelper.handleResult()), new RxSubscribe<StoreInfoBean>(mLoading) {
            @Override
            protected void _onNext(StoreInfoBean baseInfoBean) {
                App.log(TAG, "_onNext: " + baseInfoBean.toString());
                getView().setBaseInfo(baseInfoBean);
            }

            @Override
            protected void _onError(String message, boolean b) {
                getView().noBaseInfo();
                getView().hint(message);
                App.log(TAG, "_onError: " + message);
            }
        });
    }

    /**
     * arg is passed through unchanged as the second request argument, alongside the remembered
     * store id.
     */
    public void getStoreGoods(String arg) {
        addSubscription(mDefaultRquest.getStoreGoods(storeId, arg).compose(RxHelper.handleResult()), new RxSubscribe<StoreGoodBean>(mLoading) { //这里传loading 也可以 传 null
            @Override
            protected void _onNext(StoreGoodBean topBean) {
                mStoreGoodBean = topBean;
                getView().setGoods(topBean.list);
            }

            @Override
            protected void _onError(String message, boolean b) { //专门处理请求失败和异常
                // A failure calls noGoodData and then hint with the message.
                getView().noGoodData();
                getView().hint(message);
            }
        });
    }

    /**
     * Positions index into the list last passed to setGoods, so position 0 is the first good of
     * the latest response.
     */
    public String getGoodId(int position) {
        return mStoreGoodBean.list.get(position).goods_id;
    }

    public void collectStore() {
        addSubscription(mDefaultRquest.addStoreCollect(Constant.userInfoBean.sid, Constant.userInfoBean.id, storeId)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // Re-requests the store details with the same storeId before showing the
                        // server message.
                        getShopInfo(storeId);
                        getView().hint(baseBean.msg);
                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        getView().hint(message);
                    }
                });
    }

    public String getstroid() {
        return storeId;
    }

    public void delCollectStore() {
        // The argument order here is member id, then SID, the reverse of addStoreCollect. Both
        // calls reuse storeId.
        addSubscription(mDefaultRquest.delCollectStore(Constant.userInfoBean.id, Constant.userInfoBean.sid, storeId)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        getShopInfo(storeId);
                        getView().hint(baseBean.msg);

                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        getView().hint(message);
                    }
                });
    }
}
