/*
 * setViewData passes the whole AddressBean; hanldeMsg and error each pass a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.AddressBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Address list.
 */
public interface MyAddressView extends MVPView {
    void setViewData(AddressBean bean);
    void hanldeMsg(String msg);
    void error(String msg);
}
