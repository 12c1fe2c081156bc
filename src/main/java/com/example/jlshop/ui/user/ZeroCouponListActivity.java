/*
 * Shows a paged list of coupon records with pull-to-refresh and load-more. page is set by the
 * loading listener and sent to the presenter by request; the presenter answers with setViewData or
 * error, each carrying an isClean flag. setViewData relies on isClean, not on page, to decide
 * whether to replace or append rows, while error ignores the flag and only steps page back.
 */
package com.example.jlshop.ui.user;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.ZeroCouponEntity;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.ZeroCouponListPresenter;
import com.example.jlshop.mvp.view.IZeroCouponListView;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.DividerGridItemDecoration;
import com.gang.xrecyclerview.XRecyclerView;

public class ZeroCouponListActivity extends MVPActivity<ZeroCouponListPresenter> implements IZeroCouponListView, View.OnClickListener {


    private ImageView mBackView;
    private XRecyclerView mListView;
    private ZeroCouponListAdapter mAdapter;
    /**
     * Last page requested, starting at 1; error moves it back so a failed load-more is retried
     * with the same number.
     */
    private int page = 1;

    @Override
    protected ZeroCouponListPresenter createPresenter() {
        return new ZeroCouponListPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_zero_coupon;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.zerocoupon_back);
        mListView = (XRecyclerView) findViewById(R.id.zerocoupon_lv);
    }

    @Override
    protected void initData() {
        mAdapter = new ZeroCouponListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request();
            }

            @Override
            public void onLoadMore() {
                page++;
                request();
            }
        });
        // The initial load asks for page 1, the same as a refresh.
        page = 1;
        request();
    }

    private void request() {
        getPresenter().getData(page);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        // The list's layout manager, divider, progress styles and arrow are set here rather than
        // in initView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new DividerGridItemDecoration(this));
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zerocoupon_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void error(boolean isClean, String error) {
        mListView.refreshComplete();
        // For example, load-more moved page to 3 and failed: page returns to 2, so the next
        // load-more asks for 3 again. A failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        MyToast.showMsg(error);
    }

    @Override
    public void setViewData(boolean isClean, ZeroCouponEntity bean) {
        mListView.refreshComplete();
        // When isClean is false the new rows are appended after the existing ones, as after a
        // load-more.
        if (isClean) {
            mAdapter.clear();
        }
        mAdapter.addData(bean.list);
        App.log("TAG", "setViewData: " + mAdapter.getItemCount());
    }
}
