/*
 * Screen that lists a good's comments in a pull-to-refresh list with load-more paging, fetched
 * through GoodCommentPresenter. initData reads the good id from the "goodId" intent extra and
 * starts a refresh of the list. Each request sends goodId and mPage, and results come back through
 * setViewData or noData. mPage is the shared state: refresh sets it to 1, load-more raises it, and
 * the two callbacks read it to decide whether to clear the list or step the page back.
 */
package com.example.jlshop.ui.good;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.jlshop.R;
import com.example.jlshop.bean.GoodCommentBean;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.GoodCommentPresenter;
import com.example.jlshop.mvp.view.GoodCommentView;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

import java.util.List;

public class GoodCommentActivity extends MVPActivity<GoodCommentPresenter > implements GoodCommentView{
    private ImageView mBackView;
    private XRecyclerView mListView;

    /**
     * Page of the latest request, starting at 1; it is sent to the presenter as a string.
     */
    private int mPage = 1;

    private GoodCommentAdapter adapter;

    /**
     * Empty until initData reads the intent extra; if the extra is missing, getStringExtra returns
     * null and null is what gets sent.
     */
    private String goodId = "";

    @Override
    protected GoodCommentPresenter createPresenter() {
        return new GoodCommentPresenter(this);
    }

    @Override
    protected void initView() {
        mBackView = (ImageView)findViewById(R.id.goodComment_back);
        mListView = (XRecyclerView)findViewById(R.id.goodComment_lv);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setRefreshProgressStyle(22);//设置刷新样式
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);

        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page resets to 1 here; the list is cleared when page 1 arrives.
                mPage = 1;
                request();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; a failed load steps it back.
                mPage ++;
                request();
            }
        });

        // The adapter starts empty and is filled only by setViewData.
        adapter = new GoodCommentAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Read before the refresh starts, so the first request already carries the id.
        goodId = getIntent().getStringExtra("goodId");
        mListView.refresh();
    }

    private void request(){
        getPresenter().getListData(goodId,String.valueOf(mPage));
    }

    @Override
    public void setViewData(List<GoodCommentBean.ListBean> data) {
        mListView.refreshComplete();
        // Page 1 means a refresh, so old comments are replaced instead of appended to. Example:
        // with pages 1 to 3 shown, a pull sets mPage to 1, and this clears all three pages before
        // adding the new first page.
        if (mPage == 1) {
            adapter.clear();
        }
        adapter.addData(data);
    }

    @Override
    public void noData(String msg) {
        mListView.refreshComplete();
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. Example: loading page 3 fails, mPage goes back to 2, and the next load-more
        // requests 3 again. On page 1 the page stays 1 and the old rows stay.
        if (mPage > 1) {
            mPage--;
        }
        MyToast.showMsg(msg);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_good_comments;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }
}
