/*
 * Shows a user's records as a paged, pull-to-refresh list with three tabs. Each tab sets a record
 * type from 0 to 2, resets the page to 1, clears the list and asks the presenter for that type and
 * page. Pull-down reloads page 1 and pull-up asks for the next page. The presenter reports back
 * through setViewData or error. The type and page fields are shared by the tab listener, the
 * loading listener and these callbacks, and they decide what the next request asks for.
 */
package com.example.jlshop.ui.user;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.RecordPresenter;
import com.example.jlshop.mvp.view.RecordView;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

import java.util.List;

public class RecordActivity extends MVPActivity<RecordPresenter> implements RecordView,View.OnClickListener{
    private static final String TAG ="RecordActivity" ;
    private ImageView mBackView;
    private RadioGroup mBarView;
    private RadioButton mBarCardView;
    private RadioButton mBarReView;
    private RadioButton mBarPhoneView;
    private XRecyclerView mListView;
    /**
     * Sent with each request so the presenter knows which record list to load.
     */
    private int type=0;//0、1、2 分别对应 record_bar_card、record_bar_re、record_bar_phone
    /**
     * Pages count from 1. onLoadMore raises this before asking, and error lowers it again when a
     * load-more fails.
     */
    private int page=1;//默认页数
    private RecordAdapter adapter;

    /**
     * Nothing is loaded here. The first request comes from checking the card tab in initListener.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.record_back);
        mBarView = (RadioGroup) findViewById(R.id.record_bar);
        mBarCardView = (RadioButton) findViewById(R.id.record_bar_card);
        mBarReView = (RadioButton) findViewById(R.id.record_bar_re);
        mBarPhoneView = (RadioButton) findViewById(R.id.record_bar_phone);
        mListView = (XRecyclerView) findViewById(R.id.record_lv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        //设置下拉刷新的样式
        mListView.setRefreshProgressStyle(22);
        //设置上拉加载的样式
        mListView.setLoadingMoreProgressStyle(7);
        //设置下拉箭头图标
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mBarView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.record_bar_card:
                        RecordActivity.this.type=0;
                        break;
                    case R.id.record_bar_re:
                        RecordActivity.this.type=1;
                        break;
                    case R.id.record_bar_phone:
                        RecordActivity.this.type=2;
                        break;
                }
                page=1;
                // The adapter can still be null here, because checking the card tab below can fire
                // this listener before the adapter is created.
                if (adapter != null && adapter.getItemCount() != 0) {
                    adapter.clear();
                }
                getPresenter().getData(type,page);
            }
        });
        // Checking the first tab fires the listener above if this changes the checked button, and
        // that sends the first request for type 0, page 1.
        mBarCardView.setChecked(true);
        if(adapter==null){
            adapter =new RecordAdapter();
            mListView.setAdapter(adapter);

            mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    //执行下拉刷新操作
                    page=1;
                    if (adapter != null) {
                        adapter.clear();
                    }
                    getPresenter().getData(type,page);
                }

                @Override
                public void onLoadMore() {
                    //执行上拉加载操作
                    page++;
                    getPresenter().getData(type,page);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.record_back:
                finish();
                break;
        }
    }


    @Override
    public void error(String errorInfo) {
        mListView.refreshComplete();//停止执行刷新操作
        // A failed load-more keeps the same page so the next pull-up asks for it again.
        if (page > 1) {
            page--;
        }
        MyToast.showMsg(errorInfo);

    }

    /**
     * Each call stops the refresh indicator, even when obs is null.
     */
    @Override
    public void setViewData(List<Object> obs) {
        mListView.refreshComplete();//停止执行刷新操作
        if (obs == null) {
            return;
        }
        // Rows are appended, so earlier pages stay in the list. Tab switches and pull-down clear
        // it beforehand.
        adapter.addData(obs);

        // After a first-page load the list jumps back to the top.
        if(page==1){
            mListView.smoothScrollToPosition(0);
        }
    }
}
