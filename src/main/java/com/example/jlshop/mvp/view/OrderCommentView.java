package com.example.jlshop.mvp.view;

import com.example.jlshop.mvp.MVPView;

/**
 * Comment on an order.
 */
public interface OrderCommentView extends MVPView {
    void hint(String msg);
    void error(String msg);
}
