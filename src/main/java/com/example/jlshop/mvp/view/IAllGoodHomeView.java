package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * All-goods home: banner pictures and floor rows.
 */
public interface IAllGoodHomeView extends MVPView {
    void setViewData(List<String> images, List<Object> datas);
    void noData(String msg);
    void error(String msg);
}
