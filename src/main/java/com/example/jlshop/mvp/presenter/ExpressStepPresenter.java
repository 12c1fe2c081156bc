/*
 * Fetches the tracking steps for one express number for the signed-in user, whose id and sid are
 * read from Constant.userInfoBean, so that must be set first. Only a response with at least one
 * data entry reaches setViewData. A null or empty list is only logged, and the view then gets no
 * callback. Every failure goes to error, whatever isNoData says.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.LogisticsBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.IExpressStepView;

import io.reactivex.Observable;

public class ExpressStepPresenter extends MVPPresenter<IExpressStepView> {

    private static final String TAG = "ExpressStepPresenter";

    public ExpressStepPresenter(IExpressStepView view) {
        super(view);
    }

    public void getData(String expreNo) {
        Observable ob = mDefaultRquest.getOrderExpress(Constant.userInfoBean.id, Constant.userInfoBean.sid,
                expreNo);
        ob = ob.compose(RxHelper.handleResult());
        TLogUtils.logE("xxx", expreNo);
        addSubscription(ob, new RxSubscribe<LogisticsBean>(mLoading) {
            @Override
            protected void _onNext(LogisticsBean logisticsBean) {
                TLogUtils.logE("xxx", logisticsBean.toString());
                if (null != logisticsBean.getData() && logisticsBean.getData().size() >= 1) {
                    getView().setViewData(logisticsBean);
                } else {
                    TLogUtils.logE("xxx", "数据为空");
                }
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                getView().error(e);
            }
        });
    }

    @Override
    protected void destroy() {

    }
}
