/*
 * Lists the user's favourite goods or favourite stores in a pull-to-refresh, load-more list. The
 * radio bar sets isGood, clears the adapter and triggers a refresh. Refresh resets page to 1 and
 * load-more increments it, and each asks the presenter for the goods or store page that matches
 * isGood. setViewData replaces the rows on page 1 and appends them otherwise. A delete from the
 * adapter goes to the presenter, and its success callback clears the list and reloads it.
 */
package com.example.jlshop.ui.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.MyCollectPresenter;
import com.example.jlshop.mvp.view.MyCollectView;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends MVPActivity<MyCollectPresenter> implements MyCollectView,
        View.OnClickListener {

    private static final String TAG = MyCollectActivity.class.getSimpleName();
    private ImageView mBackView;
    private RadioGroup mBarView;
    private RadioButton mBarGoodView;
    private RadioButton mBarStoreView;

    private XRecyclerView mListView;

    private MyCollectAdapter myCollectAdapter;
    /**
     * Selects which collection requests, opening and deletion refer to; changed only by the radio
     * bar.
     */
    private boolean isGood = true;
    /**
     * 1-based page of the latest request; setViewData reads it to choose between replacing and
     * appending.
     */
    private int page = 1;

    @Override
    protected MyCollectPresenter createPresenter() {
        return new MyCollectPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_collect;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.collect_back);
        mBarView = (RadioGroup) findViewById(R.id.collect_bar);
        mBarGoodView = (RadioButton) findViewById(R.id.collect_bar_good);
        mBarStoreView = (RadioButton) findViewById(R.id.collect_bar_store);
        mListView = (XRecyclerView) findViewById(R.id.collect_lv);

        //为mListView设置 LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (isGood) {
                    //获取商品收藏
                    getPresenter().getCollectGoods(page);
                } else {
                    //获取门店收藏
                    getPresenter().getCollectStore(page);
                }

            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the presenter is asked for the next page
                // after the rows already shown.
                page++;
                if (isGood) {
                    //获取商品收藏
                    getPresenter().getCollectGoods(page);
                } else {
                    //获取门店收藏
                    getPresenter().getCollectStore(page);
                }
            }
        });
        mBarView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                switch (i) {
                    case R.id.collect_bar_good:
                        isGood = true;
                        break;
                    case R.id.collect_bar_store:
                        isGood = false;
                        break;
                }
                // Old rows are dropped at once, so items of the previous type are not shown under
                // the new tab while the refresh loads.
                if (myCollectAdapter != null && myCollectAdapter.getItemCount() != 0) {
                    myCollectAdapter.clear();
                }
                mListView.refresh();
            }
        });

        // If this changes the checked button, the listener above runs before the adapter is
        // created, which is why it null-checks myCollectAdapter.
        mBarGoodView.setChecked(true);

        myCollectAdapter = new MyCollectAdapter();
        mListView.setAdapter(myCollectAdapter);

        myCollectAdapter.setItemCallBack(new MyCollectAdapter.ItemCallBack() {
            @Override
            public void del(String item_id) {
                // isGood tells the presenter whether the id belongs to a goods or a store
                // favourite.
                getPresenter().delCollect(item_id, isGood);
            }

            @Override
            public void open(String item_id) {
                // The current tab decides whether the tapped id opens a goods detail or a store
                // detail screen.
                Intent openGoodInfo = null;
                if (isGood) {
                    openGoodInfo = MyIntentUtils.getOpenGoodInfo(MyCollectActivity.this, item_id);
                } else {
                    openGoodInfo = MyIntentUtils.getOpenStoreInfo(MyCollectActivity.this, item_id);
                }
                startActivity(openGoodInfo);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_back:
                finish();
                break;
        }
    }


    @Override
    public void error(String error) {
        // Ends the refresh or load-more indicator so the list does not stay in its loading state
        // after a failed request.
        mListView.refreshComplete();
        MyToast.showMsg(error);
    }

    @Override
    public void setViewData(List<Object> listBeen) {
        mListView.refreshComplete();
        // Page 1 replaces the adapter contents and scrolls back to the top. Later pages are
        // appended below the existing rows.
        if (page == 1) {
            myCollectAdapter.setData(listBeen);
        } else {
            myCollectAdapter.addData(listBeen);
        }
        if (page == 1) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void success(String message) {
        MyToast.showMsg(message);

        // The list is emptied and reloaded so it matches the server after the change.
        myCollectAdapter.clear();
        mListView.refresh();
    }
}
