/*
 * Drives the shopping cart screen: fetching the cart, changing one line's quantity and deleting a
 * line, each as a network call whose outcome goes back to a ShopCartView. All three identify the
 * member by SID and MID from Constant.userInfoBean. The list fetch passes its result through
 * RxHelper.handleResult. The edit and delete calls instead set the IO and main-thread schedulers
 * themselves, receive a BaseBean, and read its status field to choose between setResult and error.
 * No call here re-fetches the cart after an edit or delete.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.ShopCartBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.ShopCartView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ShopCartPresenter extends MVPPresenter<ShopCartView> {
    private static final String TAG = "ShopCartPresenter";

    public ShopCartPresenter(ShopCartView iView) {
        super(iView);
    }

    @Override
    protected void destroy() {

    }

    /**
     * Fetches the whole cart in one request. A failure goes to noData rather than error, unlike
     * the other two calls.
     */
    public void getListData() {
        addSubscription(mDefaultRquest.getShopCartList(Constant.userInfoBean.sid, Constant.userInfoBean.id).compose(RxHelper.handleResult()), new RxSubscribe<ShopCartBean>(mLoading) {
            @Override
            protected void _onNext(ShopCartBean recordBean) {
                App.log(TAG, "_onNext: " + recordBean);
                getView().setViewData(recordBean);
            }

            @Override
            protected void _onError(String message, boolean b) {
                App.log(TAG, "_onError: " + message);
                getView().noData(message);
            }
        });
    }

    /**
     * Sends only a direction for the cart line, never a target amount: add true becomes state "1"
     * and false becomes "2".
     */
    public void editGoodAmount(String cartID, boolean add) {
        App.log(TAG, "editGoodAmount: ");
        String state = "";
        if (add) {
            state = "1";
        } else {
            state = "2";
        }
        Map<String, String> mMap = new HashMap<>();
        mMap.put("SID", Constant.userInfoBean.sid);
        mMap.put("MID", Constant.userInfoBean.id);
        mMap.put("cart_id", cartID);
        mMap.put("state", state);
        addSubscription(mDefaultRquest.editShopCartAmount(mMap)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        App.log(TAG, "_onNext: " + baseBean.toString());
                        // Status "0" means the server accepted the change, and its msg is passed
                        // to setResult. Any other status shows the same msg through error.
                        if (baseBean.status.equals("0")) {
                            getView().setResult(baseBean.msg);
                        } else {
                            getView().error(baseBean.msg);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        App.log(TAG, "_onError: " + message);
                        getView().error(message);
                    }
                });
    }

    /**
     * Removes one cart line by its cart_id and answers the view the same way editGoodAmount does:
     * status "0" goes to setResult, anything else to error.
     */
    public void delGood(String cart_id) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("SID", Constant.userInfoBean.sid);
        mMap.put("MID", Constant.userInfoBean.id);
        mMap.put("cart_id", cart_id);
        addSubscription(mDefaultRquest.delShopCartAmount(mMap)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        App.log(TAG, "_onNext: " + baseBean.toString());
                        if (baseBean.status.equals("0")) {
                            getView().setResult(baseBean.msg);
                        } else {
                            getView().error(baseBean.msg);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        App.log(TAG, "_onError: " + message);
                        getView().error(message);
                    }
                });
    }
}
