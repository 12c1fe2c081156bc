/*
 * Rows arrive as an untyped List<Object>; success and error each carry a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Collected goods or stores.
 */
public interface MyCollectView extends MVPView {
    void setViewData(List<Object> datas);
    void success(String msg);
    void error(String msg);
}
