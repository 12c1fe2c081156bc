/*
 * setViewData passes the rows as UserMsgBean.ListBean items; noData and error each pass only a
 * message.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.UserMsgBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * User message list.
 */
public interface IUserMsgView extends MVPView {
    void setViewData(List<UserMsgBean.ListBean> data);
    void noData(String msg);
    void error(String msg);
}
