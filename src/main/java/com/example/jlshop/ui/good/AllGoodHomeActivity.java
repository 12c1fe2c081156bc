/*
 * Shows the all-goods home page as a list with an image banner as its header and
 * presenter-supplied rows below it. initData asks AllGoodHomePresenter for data, and the presenter
 * answers through setViewData, noData or error. A banner tap fetches a link string from the
 * presenter, splits it into a target and an id, and starts the intent MyIntentUtils builds from
 * them.
 */
package com.example.jlshop.ui.good;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.AllGoodHomePresenter;
import com.example.jlshop.mvp.view.IAllGoodHomeView;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import java.util.List;

public class AllGoodHomeActivity extends MVPActivity<AllGoodHomePresenter> implements IAllGoodHomeView, View.OnClickListener, Banner.OnBannerClickListener{

    private static final String TAG = "AllGoodHomeActivity";
    private ImageView mBackView;
    private XRecyclerView mListView;
    private AllGoodHomeAdapter mAdapter;
    private Banner   mBannerView;

    @Override
    protected AllGoodHomePresenter createPresenter() {
        return new AllGoodHomePresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_all_good;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.allGood_back);
        mListView = findViewById(R.id.allGood_lv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh and load-more are both off, so the list is filled only through initData.
        mListView.setPullRefreshEnabled(false);
        mListView.setLoadingMoreEnabled(false);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
        mListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getPresenter().getData();
    }

    @Override
    public void noData(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    public void error(String error) {
        MyToast.showMsg(error);
    }



    @Override
    public void setViewData(List<String> images, List<Object> datas) {
        // The banner is created and added as a list header only on the first call; later calls
        // just replace its images.
        if(mBannerView == null){
            mBannerView = new Banner(this);
            mBannerView.setBannerStyle(1);
            //计算高度
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int  mWidth = dm.widthPixels;
            // Half the screen width gives a 2:1 banner, e.g. 1080 px wide gives 540 px tall.
            int mHeight = dm.widthPixels / 2;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mWidth, mHeight);
            mBannerView.setLayoutParams(lp);
            mBannerView.setOnBannerClickListener(this);
            mListView.addHeaderView(mBannerView);
        }
        mBannerView.setImages(images);

        // The adapter is created once, around the first datas list passed in; later calls keep
        // that adapter and list.
        if(mAdapter == null){
            mAdapter = new AllGoodHomeAdapter(this, datas);
            mListView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.allGood_back:
                finish();
                break;
        }
    }

    @Override
    public void OnBannerClick(View view, int position) {
        // The link string is split on "==" into a target at index 0 and a numeric id at index 1,
        // e.g. "x==42" gives target "x" and id 42.
        String[] temp = getPresenter().getBannerUrl(position - 1).split("==");
        int id = 0;
        // If the id part is missing or not a number, id stays 0 and the screen is still opened
        // with the target alone.
        try {
            id  = Integer.parseInt(temp[1]);
        }catch (Exception e)
        {
        }
        startActivity(MyIntentUtils.getNewIntent(this, id, temp[0]));
    }
}
