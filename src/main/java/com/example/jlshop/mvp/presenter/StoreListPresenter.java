/*
 * Builds the store search query for a StoreListView and delegates the request to StoreModel.
 * StoreModel's callback delivers either a list of stores or an error message, which is forwarded
 * to the view.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.bean.StoreListBean;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.model.StoreModel;
import com.example.jlshop.mvp.view.StoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListPresenter extends MVPPresenter<StoreListView> {
    private static final String TAG = "StoreListPresenter";

    public StoreListPresenter(StoreListView iView) {
        super(iView);
        // This assignment survives the storeModel = null initializer below, because Java runs
        // field initializers right after super() returns and before the rest of the constructor
        // body.
        storeModel = new StoreModel();
    }

    @Override
    protected void destroy() {

    }

    private StoreModel storeModel = null;

    /**
     * Parameters map by position: key1 to cid, key2 to key, key3 to city, key4 to type, key5 to
     * longitude, key6 to latitude and key7 to order.
     */
    public void getData(String key1,String key2,String key3,String key4,String key5,String key6,String key7) {

        Map<String, String> mMap = new HashMap<>();
        mMap.put("cid", key1);
        mMap.put("key", key2);
        mMap.put("city", key3);
        mMap.put("type", key4);
        mMap.put("longitude", key5);
        mMap.put("latitude", key6);
        mMap.put("order", key7);
        App.log(TAG, "getData: "+mMap.toString());
        storeModel.getStoreList(mMap, new StoreModel.CallBack() {
            @Override
            public void call(List<StoreListBean.StoreBean> storeBeenList) {
                getView().setViewData(storeBeenList);
            }

            @Override
            public void error(String msg) {
                getView().error(msg);
            }
        });
    }
}
