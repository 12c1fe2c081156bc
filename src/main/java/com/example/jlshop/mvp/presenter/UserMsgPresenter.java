/*
 * Pages through the user's message list and remembers every item loaded so far, so the view can
 * fetch an item by its position in the combined list. Each getData call requests one page for the
 * signed-in user and appends a non-empty result to mData.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.UserMsgBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.IUserMsgView;

import java.util.List;

/**
 * 个人中心 消息表
 */
public class UserMsgPresenter extends MVPPresenter<IUserMsgView> {
    /**
     * Holds the last non-empty first page's list object itself, and later pages are appended into
     * it. It stays null until such a page arrives.
     */
    private List<UserMsgBean.ListBean> mData;

    public UserMsgPresenter(IUserMsgView iView) {
        super(iView);

    }


    public void getData(int pageIndex) {
        addSubscription(mDefaultRquest.getUserMsg(Constant.userInfoBean.id, Constant.userInfoBean.sid,
                pageIndex + "").compose(RxHelper.handleResult()), new RxSubscribe<UserMsgBean>(mLoading) {
            @Override
            protected void _onNext(UserMsgBean bean) {
                if (bean == null || bean.list == null || bean.list.size() == 0) {
                    getView().noData("暂无数据");

                } else {
                    // A first page (a refresh) starts the list again, so positions match the rows shown.
                    if (mData == null || pageIndex == 1) {
                        mData = bean.list;
                    } else {
                        mData.addAll(bean.list);
                    }

                    // Only the new page goes to the view, not the accumulated list.
                    getView().setViewData(bean.list);
                }

            }

            @Override
            protected void _onError(String message, boolean connectError) {
                // Connection failures show the empty state; other errors go to error().
                if (connectError) {
                    getView().noData(message);

                } else {
                    getView().error(message);

                }
            }
        });
    }

    public UserMsgBean.ListBean getItem(int position) {

        // Before any data this returns null; otherwise position must be below the number of items
        // loaded.
        if (mData == null || mData.size() == 0) {
            return null;
        } else
            return mData.get(position);
    }

    @Override
    protected void destroy() {

    }


}
