/*
 * setViewData fills the form from an AddressInfoBean; success and error each carry a message
 * string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.AddressInfoBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Add or edit one address.
 */
public interface MyAddressEditView extends MVPView {
    void setViewData(AddressInfoBean bean);
    void success(String msg);
    void error(String msg);
}
