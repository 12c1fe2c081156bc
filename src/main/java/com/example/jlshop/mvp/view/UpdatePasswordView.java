package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

/**
 * Change login or pay password; setCode starts the code countdown.
 */
public interface UpdatePasswordView extends MVPView {
    void setCode(String code);
    void success(String msg);
    void error(String msg);
}
