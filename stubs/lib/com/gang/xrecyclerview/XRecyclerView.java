/*
 * Stand-in for the XRecyclerView of the original project's xrecyclerview module, written for this
 * project: a RecyclerView with header views and pull-to-refresh / load-more callbacks.
 *
 * setAdapter wraps the given adapter. The wrapped list is: position 0 the refresh row (no height
 * unless a pull or a refresh is going on), then the header views in the order they were added, then
 * the adapter's rows. Change notices of the adapter are passed on shifted by the number of header
 * views only, i.e. the refresh row counts as position 0: data item i is notified as i + 1 (as
 * UserMsgAdapter does).
 *
 * A refresh starts with refresh() or with a downward pull at the top of the list of at least the
 * refresh row's height (both only while pull refresh is enabled); it calls onRefresh. Load more
 * starts when scrolling stops with the last row shown, while loading more is enabled and not
 * already going on; it calls onLoadMore. refreshComplete() and reset() end both.
 */
package com.gang.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1; // + header index

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> mHeaderViews = new ArrayList<>();
    private FrameLayout mRefreshRow;
    private ImageView mArrowView;
    private ProgressBar mProgressView;
    private int mRefreshHeight;

    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private float mLastY;
    private float mPullHeight;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mRefreshRow = new FrameLayout(context);
        mRefreshRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mArrowView = new ImageView(context);
        mRefreshRow.addView(mArrowView, center);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(View.GONE);
        mRefreshRow.addView(mProgressView, new FrameLayout.LayoutParams(center));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /**
     * The image shown in the refresh row while it is pulled down.
     */
    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    /**
     * The style numbers choose among the original's spinner animations; a plain ProgressBar is
     * shown here, so the value is not used.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Not used either (see setRefreshProgressStyle).
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the refreshing row and calls onRefresh, if pull refresh is enabled.
     */
    public void refresh() {
        if (mPullRefreshEnabled && mLoadingListener != null) {
            mRefreshing = true;
            showRefreshRow(mRefreshHeight, true);
            mLoadingListener.onRefresh();
        }
    }

    /**
     * Ends the refresh and the load-more state.
     */
    public void refreshComplete() {
        mRefreshing = false;
        mLoadingMore = false;
        showRefreshRow(0, false);
    }

    /**
     * Same as refreshComplete.
     */
    public void reset() {
        refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        spanFullRows();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanFullRows();
    }

    /**
     * In a grid the refresh row and the header views take the whole width.
     */
    private void spanFullRows() {
        if (mWrapAdapter != null && getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position <= mHeaderViews.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled || mLoadingMore
                || mWrapAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Follows a downward drag at the top of the list with the refresh row; releasing it at full
     * height starts a refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullHeight = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && (mPullHeight > 0 || (dy > 0 && atTop()))) {
                    mPullHeight = Math.max(0, Math.min(mPullHeight + dy / 2, mRefreshHeight * 2));
                    showRefreshRow((int) mPullHeight, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && mPullHeight > 0) {
                    if (mPullHeight >= mRefreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        showRefreshRow(0, false);
                    }
                }
                mPullHeight = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The refresh row is laid out at the top. (canScrollVertically(-1) is no help here: the
     * row has no height while idle and does not count as shown.)
     */
    private boolean atTop() {
        return mRefreshRow.getParent() == this && mRefreshRow.getTop() >= 0;
    }

    private void showRefreshRow(int height, boolean refreshing) {
        mArrowView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        mProgressView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = mRefreshRow.getLayoutParams();
        params.height = height;
        mRefreshRow.setLayoutParams(params);
    }

    /**
     * Refresh row, header views, then the rows of the wrapped adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + mHeaderViews.size(), toPosition + mHeaderViews.size());
            }
        };

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        private int dataStart() {
            return 1 + mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            return dataStart() + mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < dataStart()) {
                return TYPE_HEADER + position - 1;
            }
            return mAdapter.getItemViewType(position - dataStart());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new ViewHolder(mRefreshRow) {
                };
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER)) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= dataStart()) {
                mAdapter.onBindViewHolder(holder, position - dataStart());
            }
        }
    }
}
