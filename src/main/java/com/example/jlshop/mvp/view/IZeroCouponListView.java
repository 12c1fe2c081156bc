package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.ZeroCouponEntity;
import com.example.jlshop.mvp.MVPView;

/**
 * Zero coupon list; isClean is true for the first page.
 */
public interface IZeroCouponListView extends MVPView {
    void setViewData(boolean isClean, ZeroCouponEntity bean);
    void error(boolean isClean, String msg);
}
