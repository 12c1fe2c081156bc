/*
 * Fetches one store page for the given sid, mid and sidId through JLStorePageModel and shows it in
 * the view. The page is also kept in mList so the link getters can later look up banner and
 * advertising entries by index.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.bean.JLStorePageBean;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.model.JLStorePageModel;
import com.example.jlshop.mvp.view.JLStorePageView;

public class JLStorePagePresenter extends MVPPresenter<JLStorePageView> {
    private JLStorePageModel storePageModel = new JLStorePageModel();

    public JLStorePagePresenter(JLStorePageView view) {
        super(view);
    }

    /**
     * Null until the first successful fetch. Each success overwrites it.
     */
    JLStorePageBean.ListBean mList;

    public void getHomeData(String sid, String mid, String sidId) {
        storePageModel.getHomeData(sid, mid, sidId, new JLStorePageModel.CallBack() {
            @Override
            public void success(JLStorePageBean.ListBean list) {
                mList = list;
                getView().setHomeViewData(list);
            }

            @Override
            public void fail(String msg) {
                getView().error(msg);
            }
        });
    }


    /**
     * 获取快捷入口链接
     */
    public String getFastLink(int index) {
        // Returns only the advertising URL, with no type suffix.
        return mList.advertising.get(index).poster_url;
    }

    /**
     * 获取轮播图链接
     */
    public String getBannerLink(int index) {
        if (mList != null) {
            // URL and type are joined by "==", e.g. "a==2". The empty string is returned before
            // any data has loaded.
            return mList.banner.get(index).poster_url + "==" + mList.banner.get(index).poster_url_type;
        }
        return "";
    }

    @Override
    protected void destroy() {

    }
}
