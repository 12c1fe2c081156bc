/*
 * Loads the shop page in two chained steps: first the classification list, then the home data,
 * which is requested only after the first step succeeds. A classification failure therefore leaves
 * the home data unloaded. The home response is kept in mHomeBean for the link getters.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.bean.ClassifyBean;
import com.example.jlshop.bean.JLShopPageBean;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.model.JLShopPageModel;
import com.example.jlshop.mvp.view.JLShopPageView;

import java.util.List;

public class JLShopPagePresenter extends MVPPresenter<JLShopPageView> {
    private JLShopPageModel jlShopPageModel = new JLShopPageModel();

    public JLShopPagePresenter(JLShopPageView view) {
        super(view);
    }

    public void getClassifyData() {
        jlShopPageModel.getClassifyData(new JLShopPageModel.CallBack() {
            @Override
            public void success(List<ClassifyBean.ListBean> classifyVo, JLShopPageBean.ListBean vo) {
                getView().setClassifyBean(classifyVo);
                // This call is what starts the second request, so calling getClassifyData alone
                // loads both.
                getHomeData();
            }

            @Override
            public void fail(String msg) {
                getView().error(msg);
            }
        });
    }

    /**
     * Null until getHomeData succeeds, and replaced on each success.
     */
    private JLShopPageBean.ListBean mHomeBean;

    public void getHomeData() {
        jlShopPageModel.getHomeData(new JLShopPageModel.CallBack() {
            @Override
            public void success(List<ClassifyBean.ListBean> classifyVo, JLShopPageBean.ListBean vo) {
                mHomeBean = vo;
                getView().setHomeData(vo);
            }

            @Override
            public void fail(String msg) {
                getView().error(msg);
            }
        });
    }


    public String getFastLink(int index) {
        // Returns the advertisement URL alone, without the type suffix that the banner link
        // carries.
        return mHomeBean.Advertisement.get(index).poster_url;
    }


    public String getBannerLink(int index) {
        if (mHomeBean != null) {
            // URL and type are joined with "==", as in "a==2". The empty string is returned when
            // home data is absent.
            return mHomeBean.banner.get(index).poster_url + "==" + mHomeBean.banner.get(index).poster_url_type;
        }
        return "";
    }


    @Override
    protected void destroy() {

    }
}
