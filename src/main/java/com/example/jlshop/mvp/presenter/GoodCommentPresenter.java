/*
 * Loads one page of comments for a goods id and passes only that page's list to the view, while
 * mCommentBean keeps every page loaded so far. The first response for page "1" becomes the kept
 * bean, and each later response appends its list to it. Any failure is shown through noData.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.GoodCommentBean;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.GoodCommentView;

import io.reactivex.Observable;

public class GoodCommentPresenter extends MVPPresenter<GoodCommentView> {
    public GoodCommentPresenter(GoodCommentView view) {
        super(view);
    }

    private GoodCommentBean mCommentBean;

    public void getListData(String mGoodsId, String page) {
        Observable ob = mDefaultRquest.getGoodComments(mGoodsId, page);
        ob = ob.compose(RxHelper.handleResult());

        addSubscription(ob, new RxSubscribe<GoodCommentBean>(mLoading) {
            @Override
            protected void _onNext(GoodCommentBean goodCommentBean) {
                // page is compared as text, so the first page must be passed as exactly "1".
                if (mCommentBean == null && page.equals("1")) {
                    mCommentBean = goodCommentBean;
                } else {
                    mCommentBean.list.addAll(goodCommentBean.list);
                }
                getView().setViewData(goodCommentBean.list);
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                getView().noData(e);
            }
        });
    }

    @Override
    protected void destroy() {

    }
}
