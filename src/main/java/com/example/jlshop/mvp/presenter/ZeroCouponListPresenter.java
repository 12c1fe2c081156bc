/*
 * Loads one page of ZeroCouponEntity data for the signed-in user and tells the view whether it is
 * the first page, both on success and on error. Unlike the other presenters, the request is
 * wrapped by RxRetrofitLoad.load and subscribed directly, not through addSubscription.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.ZeroCouponEntity;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.IZeroCouponListView;

//0元购物
public class ZeroCouponListPresenter extends MVPPresenter<IZeroCouponListView> {
    public ZeroCouponListPresenter(IZeroCouponListView iView) {
        super(iView);
    }


    public void getData(int page) {
        // It is final so the anonymous subscriber can read it. Comparing it with "1" marks the
        // first page: page 1 gives true and page 3 gives false.
        final  String  pageStr=String.valueOf(page);
        RxRetrofitLoad.load(
                mDefaultRquest.getZeroCouponData(
                        Constant.userInfoBean.id,
                        Constant.userInfoBean.sid,
                        pageStr
                ).compose(RxHelper.handleResult())
        ).subscribe(new RxSubscribe<ZeroCouponEntity>(mLoading) {
            @Override
            protected void _onNext(ZeroCouponEntity bean) {
                getView().setViewData(pageStr.equals("1"), bean);

            }

            @Override
            protected void _onError(String message, boolean connectError) {
                getView().error(pageStr.equals("1"), message);
            }
        });

    }

    @Override
    protected void destroy() {

    }


}
