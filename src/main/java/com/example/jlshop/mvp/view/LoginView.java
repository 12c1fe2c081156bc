/*
 * Two outcomes: loginSuccess takes no data, while loginFail takes a message.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

/**
 * Login screen.
 */
public interface LoginView extends MVPView {
    void loginSuccess();
    void loginFail(String msg);
}
