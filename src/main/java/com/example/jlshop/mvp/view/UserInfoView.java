/*
 * setViewData passes the MyUserInfoBean; success and error each pass a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.MyUserInfoBean;
import com.example.jlshop.mvp.MVPView;

/**
 * User profile.
 */
public interface UserInfoView extends MVPView {
    void setViewData(MyUserInfoBean bean);
    void success(String msg);
    void error(String msg);
}
