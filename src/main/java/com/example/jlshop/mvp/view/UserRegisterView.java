package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

/**
 * Register and forgot-password screens; setCode starts the code countdown.
 */
public interface UserRegisterView extends MVPView {
    void setCode(String code);
    void success(String msg);
    void error(String msg);
}
