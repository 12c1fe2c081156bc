/*
 * Manages the user's address list. getList fetches the list and caches it in mAddressBean, and
 * getItemBean looks up a cached entry by id. delAddress and changeDefaultAddress change the list
 * on the server and then call getList again, so the view shows the new state. All requests use the
 * logged-in user's sid and id from Constant.userInfoBean.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.AddressBean;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.MyAddressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyAddressPresenter extends MVPPresenter<MyAddressView> {
    private static final String TAG = "MyAddressPresenter";

    public MyAddressPresenter(MyAddressView view) {
        super(view);
    }

    /**
     * The last fetched list. It is null before the first successful getList.
     */
    private AddressBean mAddressBean;

    public void getList() {
        addSubscription(mDefaultRquest.getAddressList(Constant.userInfoBean.sid, Constant.userInfoBean.id)
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<AddressBean>(mLoading) {
                    @Override
                    protected void _onNext(AddressBean accountInfo) {
                        TLogUtils.logE("xxx", accountInfo.toString());
                        mAddressBean = accountInfo;
                        getView().setViewData(mAddressBean);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }


    /**
     * 根据id获取
     */
    public AddressBean.ListBean getItemBean(String addrId) {
        // Returns null both before any list has loaded and when no entry matches. addrId must be
        // non-null because equals is called on it.
        if (mAddressBean == null) {
            return null;
        }
        // A linear scan that returns the first entry whose addr_id matches.
        for (int i = 0; i < mAddressBean.list.size(); i++) {
            AddressBean.ListBean data = mAddressBean.list.get(i);
            if (addrId.equals(data.addr_id)) {
                return data;
            }
        }
        return null;
    }


    public void delAddress(String addrId) {
        addSubscription(mDefaultRquest.delAddress(Constant.userInfoBean.sid, Constant.userInfoBean.id, addrId)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean bean) {
                        // The server message is shown and the list is reloaded whether or not the
                        // deletion succeeded.
                        getView().hanldeMsg(bean.msg);
                        getList();
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().hanldeMsg(message);
                    }
                });
    }

    public void changeDefaultAddress(AddressBean.ListBean data) {
        // This call passes id before sid, while getAddressList and delAddress pass sid first. The
        // trailing "1" is sent unchanged.
        addSubscription(mDefaultRquest.updateDefaultAddress(Constant.userInfoBean.id, Constant.userInfoBean.sid, data.addr_id, "1")
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean bean) {
                        if (bean.success()) {
                            // The list is fetched again only on success. On failure the view keeps
                            // the old list and just receives the message.
                            getList();
                        } else {
                            getView().error(bean.msg);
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
