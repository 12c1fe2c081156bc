/*
 * Loads paged goods lists from three sources (keyword search, category and store). The goods of
 * every page loaded so far are kept in mGoodListBean, so a list position can be turned back into a
 * goods id. Page 1 of any loader clears that list, and later pages append to it. The category
 * loader also keeps the latest page's categories and brands, each marked as checked or not for the
 * current filter, and getCategoryId and getBrand read these by position. Category and store loads
 * show the loading dialog only on the first page.
 */
package com.example.jlshop.mvp.presenter;

import android.app.Dialog;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.GoodListView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GoodListPresenter extends MVPPresenter<GoodListView> {

    /**
     * Holds the dialog handed to the current category or store request so that destroy can dismiss
     * it. It is null for later pages.
     */
    Dialog load;
    private List<GoodListBean.ListBean> mGoodListBean;
    private List<GoodListBean.GcategoryBean> categoryBean;
    private List<GoodListBean.BrandInfoBean> brandInfoBeans;

    public GoodListPresenter(GoodListView view) {
        super(view);
    }

    /**
     * Dismisses any loading dialog and drops the filter lists, so getCategoryId and getBrand fall
     * back to their defaults afterwards.
     */
    @Override
    protected void destroy() {
        if (load != null)
            load.dismiss();
        load = null;
        categoryBean = null;
        brandInfoBeans = null;
    }


    public void getSearchGoods(int page, String keyWord, int type, int orderType) {
        TLogUtils.logE("xxx", orderType);
        // Page 1 counts as a refresh and drops the kept list before the request is sent.
        boolean isRefresh = page == 1;
        if (isRefresh) mGoodListBean = null;
        Observable ob = mDefaultRquest.getSearchGood(page, type, keyWord, orderType);
        ob = ob.compose(RxHelper.handleResult());

        // Search passes null instead of a loading dialog.
        addSubscription(ob, new RxSubscribe<GoodListBean>(null) {
            @Override
            protected void _onNext(GoodListBean goodListBean) {
                // A null response, a null list or an empty list goes to noData instead of
                // setListData.
                if (goodListBean != null && goodListBean.list != null && goodListBean.list.size() > 0) {
                    if (mGoodListBean != null) {
                        mGoodListBean.addAll(goodListBean.list);
                    } else {
                        // A copy of the first page becomes the kept list: the page's own list
                        // goes on to the adapter, and later pages must not land in it twice.
                        mGoodListBean = new ArrayList<>(goodListBean.list);
                    }
                    // A null brand list is replaced by an empty one, so the view receives a list
                    // rather than null.
                    if (goodListBean.brandinfo == null) {
                        goodListBean.brandinfo = new ArrayList<>();
                    }
                    getView().setListData(goodListBean.list, null,
                            goodListBean.brandinfo, isRefresh, page);
                } else {
                    getView().noData("没有数据了");
                }
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                if (isNoData) {
                    getView().noData(e);
                } else {
                    getView().error(e);
                }
            }
        });
    }

    public void getCidData(int id, int page, int orderType, String brand_key) {
        boolean isRefresh = page == 1;
        if (isRefresh) mGoodListBean = null;

        App.log("aaa", "getCidData: " + id + "===" + page + "===" + orderType + "===" + brand_key);
        if (page == 1) {
            // Only the first page uses the loading dialog, which can then be dismissed by touching
            // outside it.
            load = mLoading;
            if (load != null) load.setCanceledOnTouchOutside(true);
        } else {
            load = null;
        }
        Observable ob = mDefaultRquest.getCidGood(id, page, orderType, brand_key);
        ob = ob.compose(RxHelper.handleResult());

        addSubscription(ob, new RxSubscribe<GoodListBean>(load) {
            @Override
            protected void _onNext(GoodListBean goodListBean) {
                if (goodListBean != null && goodListBean.list != null && goodListBean.list.size() > 0) {
                    if (mGoodListBean == null) mGoodListBean = new ArrayList<>();
                    mGoodListBean.addAll(goodListBean.list);

                    // The category and brand lists are reused: each non-empty page clears them and
                    // fills them again, so they reflect the latest page's filters.
                    if (categoryBean == null) {
                        categoryBean = new ArrayList<>();
                    } else {
                        categoryBean.clear();
                    }

                    if (goodListBean.gcategory == null) {
                        goodListBean.gcategory = new ArrayList<>();
                    }
                    for (int i = 0; i < goodListBean.gcategory.size(); i++) {
                        GoodListBean.GcategoryBean gcategoryBean = goodListBean.gcategory.get(i);
                        // cate_id is parsed as an int and compared with the requested id, so id 12
                        // with cate_ids "5" and "12" checks only the second. A non-numeric cate_id
                        // throws NumberFormatException.
                        boolean is = id == Integer.parseInt(gcategoryBean.cate_id);
                        gcategoryBean.isChecked = is;
                        categoryBean.add(gcategoryBean);
                    }

                    if (brandInfoBeans == null) {
                        brandInfoBeans = new ArrayList<>();
                    } else {
                        brandInfoBeans.clear();
                    }

                    if (goodListBean.brandinfo == null) {
                        goodListBean.brandinfo = new ArrayList<>();
                    }
                    for (int i = 0; i < goodListBean.brandinfo.size(); i++) {
                        GoodListBean.BrandInfoBean infoBean = goodListBean.brandinfo.get(i);
                        // brand_key must not be null, since equals is called on it. A brand is
                        // checked only when its name matches exactly.
                        boolean is = brand_key.equals(infoBean.brand);
                        infoBean.isChecked = is;
                        brandInfoBeans.add(infoBean);
                    }
                    // Unlike the search and store loads, this passes the kept categoryBean and
                    // brandInfoBeans rather than lists taken straight from the page.
                    getView().setListData(goodListBean.list, categoryBean,
                            brandInfoBeans, isRefresh, page);
                } else {
                    getView().noData("没有数据了");
                }
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                if (isNoData) {
                    getView().noData(e);
                } else {
                    getView().error(e);
                }
            }
        });
    }

    public void getStoreGoods(String storeID, String page, String order_type, String brand_key, String cate_id) {
        boolean isRefresh = page.equals("1");
        // page must be a decimal string, so "3" gives next as 3. Any other text throws
        // NumberFormatException before the request is made.
        final int next = Integer.parseInt(page);
        if (isRefresh) mGoodListBean = null;
        App.log("aaa", storeID + "===" + page + "====" + order_type + "====" +
                brand_key + "====" + cate_id);
        if (page.equals("1")) {
            load = mLoading;
            if (load != null) load.setCanceledOnTouchOutside(true);
        } else {
            load = null;
        }
        Observable ob = mDefaultRquest.getStoreGoods(storeID, page, order_type, brand_key, cate_id);
        ob = ob.compose(RxHelper.handleResult());
        addSubscription(ob, new RxSubscribe<GoodListBean>(load) {
            @Override
            protected void _onNext(GoodListBean goodListBean) {
                if (goodListBean != null && goodListBean.list != null && goodListBean.list.size() > 0) {
                    if (mGoodListBean != null) {
                        mGoodListBean.addAll(goodListBean.list);
                    } else {
                        mGoodListBean = new ArrayList<>(goodListBean.list);
                    }
                    if (goodListBean.brandinfo == null) {
                        goodListBean.brandinfo = new ArrayList<>();
                    }
                    getView().setListData(goodListBean.list, null,
                            goodListBean.brandinfo, isRefresh, next);
                } else {
                    getView().noData("没有数据了");
                }
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                if (isNoData) {
                    getView().noData(e);
                } else {
                    getView().error(e);
                }
            }
        });
    }

    /**
     * position counts across all pages loaded since the last refresh: with 20 goods on page 1,
     * position 22 is the third goods of page 2.
     */
    public String getGoodId(int position) {
        return mGoodListBean.get(position).goods_id;
    }

    /**
     * Returns "0" when no category list is kept or when position is past its end.
     */
    public String getCategoryId(int position) {
        if (categoryBean != null && categoryBean.size() > position)
            return categoryBean.get(position).cate_id;
        return "0";
    }

    /**
     * Returns an empty string when no brand list is kept or when position is past its end.
     */
    public String getBrand(int position) {
        if (brandInfoBeans != null && brandInfoBeans.size() > position)
            return brandInfoBeans.get(position).brand;
        return "";
    }
}
