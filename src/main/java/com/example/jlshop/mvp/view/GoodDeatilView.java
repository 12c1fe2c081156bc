package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.GoodDeatilBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Good detail screen: detail data, cart and buy-now results.
 */
public interface GoodDeatilView extends MVPView {
    void setViewData(GoodDeatilBean bean);
    void setError(String msg);
    void setResult(String msg);
    void goSubmitOrder(String recId, String storeId);
    void goBuy();
}
