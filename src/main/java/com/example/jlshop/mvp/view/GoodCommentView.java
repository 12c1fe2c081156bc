/*
 * setViewData delivers the rows as GoodCommentBean.ListBean items; noData delivers a message in
 * their place.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.GoodCommentBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Comment list of one good.
 */
public interface GoodCommentView extends MVPView {
    void setViewData(List<GoodCommentBean.ListBean> data);
    void noData(String msg);
}
