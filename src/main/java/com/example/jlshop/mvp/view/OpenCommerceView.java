/*
 * initStatus passes the account's OpenAccountBean; toNextStep passes a URL string for the
 * following step.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.OpenAccountBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Open-account screen.
 */
public interface OpenCommerceView extends MVPView {
    void initStatus(OpenAccountBean bean);
    void toNextStep(String url);
}
