/*
 * Both record kinds arrive in one untyped List<Object>; error carries a message.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Consume and recharge records.
 */
public interface RecordView extends MVPView {
    void setViewData(List<Object> datas);
    void error(String msg);
}
