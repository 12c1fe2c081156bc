/*
 * Builds a home screen from one data response: a pull-to-refresh list whose headers are an image
 * carousel and a quick-entry grid, followed by floor rows and then store rows. Loading starts in
 * initView and again on pull-to-refresh or retry, each time asking the presenter for home data
 * with the city and coordinates held in Constant. Success arrives in setHomeViewData and failure
 * in error. The headers and both list adapters are created on the first successful load, and later
 * loads only replace their content.
 */
package com.example.jlshop.ui.jlstore;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.jlshop.R;
import com.example.jlshop.bean.JLStorePageBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPFragment;
import com.example.jlshop.mvp.presenter.JLStorePagePresenter;
import com.example.jlshop.mvp.view.JLStorePageView;
import com.example.jlshop.utils.MyIntentUtils;
import com.gang.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class JLStorePageFragment extends MVPFragment<JLStorePagePresenter> implements JLStorePageView,Banner.OnBannerClickListener{

    private View mSearchView;
    private XRecyclerView mContentView;
    private Banner mBanner;
    private GridView mFastView;
    private JLStoreFastAdapter mFastAdapter;
    private JLStoreFloorAdapter mAdapter;


    @Override
    protected JLStorePagePresenter createPresenter() {
        return new JLStorePagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jlstore_page;
    }

    @Override
    protected void initView(View view) {
        mContentView = (XRecyclerView) view.findViewById(R.id.jlStore_page_content_lv);
        mSearchView = view.findViewById(R.id.jlStore_page_content_search);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyIntentUtils.getSearch(mContext,2));
            }
        });
        // The first request goes out before the layout manager and listeners are set.
        getPresenter().getHomeData(Constant.city,Constant.longitude,Constant.latitude);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentView.setLayoutManager(manager);

        mContentView.setRefreshProgressStyle(22);
        mContentView.setLoadingMoreProgressStyle(7);
        mContentView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
        mContentView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getPresenter().getHomeData(Constant.city,Constant.longitude,Constant.latitude);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests no data. It only ends the loading indicator.
                mContentView.refreshComplete();
            }
        });
    }

    @Override
    public void error(String msg) {
        // Ends the refresh indicator so a failed pull does not leave it running. Exit casts
        // mContext to Activity and finishes it, and retry sends the same home-data request again.
        mContentView.refreshComplete();
        new AlertDialog.Builder(mContext).setMessage(msg+"\n网络异常,是否重试?")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)mContext).finish();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().getHomeData(Constant.city,Constant.longitude,Constant.latitude);
                    }
                }).create().show();
    }

    /**
     * 加载数据
     */
    @Override
    public void setHomeViewData(JLStorePageBean.ListBean bean) {
        mContentView.refreshComplete();
        // Stays 0 unless the quick-entry header is built in this call. It is only read by the
        // first-adapter branch below.
        int width = 0;
        //添加头部
        if (mBanner == null){
            mBanner = new Banner(mContext);
            mBanner.setBannerStyle(1);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(dm.widthPixels,dm.widthPixels/2);
            mBanner.setLayoutParams(p);
            mBanner.setOnBannerClickListener(this);
            mContentView.addHeaderView(mBanner);
        }
        List<String> imgs = new ArrayList<>();
        // bean.banner must be non-null. Each entry contributes its poster_picpath in list order.
        for(int i = 0;i<bean.banner.size();i++){
            imgs.add(bean.banner.get(i).poster_picpath);
        }
        mBanner.setImages(imgs);
        //速点
        if (mFastView == null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.jlstore_fast,null);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            view.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,dm.widthPixels/4));
            mFastView = (GridView) view.findViewById(R.id.jlstore_fast_gv);
            LinearLayout l = (LinearLayout) view.findViewById(R.id.jlstore_fast_moreLayout);
            l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MyIntentUtils.getStoreList(mContext,"","",""));
                }
            });
            ViewGroup.LayoutParams params = l.getLayoutParams();
            // The more layout takes widthPixels/12.8 and the grid gets the rest of the width, both
            // 10 pixels shorter than the header. On a 1080-pixel screen the more layout is 84 by
            // 260, the grid 996 by 260, and each grid cell 249 wide.
            params.width = (int)(dm.widthPixels/12.8);
            params.height = dm.widthPixels/4-10;
            l.setLayoutParams(params);
            params = mFastView.getLayoutParams();
            params.width = dm.widthPixels-l.getLayoutParams().width;
            params.height = dm.widthPixels/4-10;
            mFastView.setLayoutParams(params);
            // mFastView and mFastAdapter are first set together in one call, so this width is in
            // place when the first adapter is built.
            width = params.width;
            mContentView.addHeaderView(view);
        }
        // The adapter is rebuilt on each refresh, so the quick-entry items follow the latest
        // advertising list.
        if (mFastAdapter == null) {
            mFastAdapter = new JLStoreFastAdapter(mContext, bean.advertising,width);
            mFastView.setAdapter(mFastAdapter);
            mFastView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The link is looked up through the presenter by grid position, not read from
                    // the adapter's item.
                    String link = getPresenter().getFastLink(position);
                    startActivity(MyIntentUtils.getIntent(mContext, link));
                }
            });
        } else {
            // Reads the width back from the grid's params, the same value the first build used.
            mFastAdapter = new JLStoreFastAdapter(mContext, bean.advertising, mFastView.getLayoutParams().width);
            mFastView.setAdapter(mFastAdapter);
        }
        List<Object> list = new ArrayList<>();
        // Floors are added before stores, so every floor row comes before every store row.
        // bean.floor and bean.store must be non-null.
        for(int i = 0;i<bean.floor.size();i++){
            list.add(bean.floor.get(i));
        }
        for(int i = 0;i<bean.store.size();i++){
            list.add(bean.store.get(i));
        }
        //ContentView
        if (mAdapter==null){
            mAdapter = new JLStoreFloorAdapter();
            mContentView.setAdapter(mAdapter);
            mAdapter.setCallBack(new JLStoreFloorAdapter.JLStoreFloorCallBack() {
                @Override
                public void item(String link) {
                    startActivity(MyIntentUtils.getIntent(mContext, link));
                }
            });
        }else {
            // Existing rows are cleared before the new list is added, so a refresh replaces the
            // rows instead of appending to them.
            mAdapter.clear();
        }
        mAdapter.addData(list);
    }

    @Override
    public void OnBannerClick(View view, int position) {
        // The click position is shifted down by one before the lookup, so position 1 reads entry
        // 0.
        String link = getPresenter().getBannerLink(position-1);
        String[] strings = link.split("==");
        int id = 0;
        try {
            // The link is split on "==": the part before it is passed as the string and the part
            // after it is parsed as the id. For "page==12" the id is 12. A missing second part or
            // a non-numeric one throws inside the try and leaves the id at 0.
            id = Integer.parseInt(strings[1]);
        }catch (Exception e){}
        startActivity(MyIntentUtils.getNewIntent(mContext,id,strings[0]));
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBanner stays null until the first successful load, so these lifecycle calls do nothing
        // before it exists. Start runs in both onStart and onResume, and stop in both onPause and
        // onStop.
        if (mBanner!=null) mBanner.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBanner!=null) mBanner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner!=null) mBanner.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner!=null) mBanner.stop();
    }
}
