/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, written for this project.
 * Rows are, in this order: one header row (all header views stacked in a LinearLayout, present
 * while there is at least one), the data rows (layoutResId, filled by convert), one footer row
 * built the same way, and one load-more row. Positions handed to the listeners are data
 * positions, the header row not counted.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int DATA_VIEW = 0;
    private static final int HEADER_VIEW = -1;
    private static final int FOOTER_VIEW = -2;
    private static final int LOAD_MORE_VIEW = -3;

    // load-more states
    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mLoadState = LOAD_IDLE;
    private boolean mLoadEndGone;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * The list is kept as it is, not copied, so changes made to it by the caller are seen after a
     * notify. null gives an empty list.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Uses data as the adapter's list (null gives an empty one) and lets load-more run again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /**
     * Copies data into the adapter's own list.
     */
    public void replaceData(List<T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Turns load-more on: while the data is not empty a load-more row follows the other rows, and
     * each time it is bound in the idle state the listener is asked (posted to recyclerView) for
     * the next page. The state then stays "loading" until loadMoreComplete, loadMoreEnd or
     * loadMoreFail.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /**
     * The page has arrived; the next time the load-more row is bound, the next page is asked for.
     */
    public void loadMoreComplete() {
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages: the load-more row says so, or is removed when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        mLoadState = LOAD_END;
        mLoadEndGone = gone;
        notifyDataSetChanged();
    }

    /**
     * The page failed: the load-more row offers a retry, which a tap on it starts.
     */
    public void loadMoreFail() {
        mLoadState = LOAD_FAIL;
        notifyDataSetChanged();
    }

    private int headerRows() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerRows() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int loadMoreRows() {
        if (mLoadMoreListener == null || mData.isEmpty() || (mLoadState == LOAD_END && mLoadEndGone)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return headerRows() + mData.size() + footerRows() + loadMoreRows();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerRows()) {
            return HEADER_VIEW;
        }
        position -= headerRows();
        if (position < mData.size()) {
            return DATA_VIEW;
        }
        position -= mData.size();
        return position < footerRows() ? FOOTER_VIEW : LOAD_MORE_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = mHeaderLayout;
                break;
            case FOOTER_VIEW:
                view = mFooterLayout;
                break;
            case LOAD_MORE_VIEW:
                view = newLoadMoreView(mContext);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOAD_MORE_VIEW:
                bindLoadMore((TextView) holder.itemView);
                break;
            default:
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                        holder.getLayoutPosition() - headerRows());
                            }
                        }
                    });
                }
                convert(holder, mData.get(position - headerRows()));
        }
    }

    /**
     * Called by BaseViewHolder for a child registered with addOnClickListener.
     */
    void onChildClick(View view, int layoutPosition) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, layoutPosition - headerRows());
        }
    }

    /**
     * In a grid the header, footer and load-more rows take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == DATA_VIEW ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    private void bindLoadMore(TextView view) {
        if (mLoadState == LOAD_FAIL) {
            view.setText("加载失败，点击重试");
        } else if (mLoadState == LOAD_END) {
            view.setText("没有更多数据了");
        } else {
            view.setText("正在加载...");
        }
        if (mLoadState == LOAD_IDLE) {
            mLoadState = LOAD_LOADING;
            // Posted, so the listener may change the data without disturbing the layout pass.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    private TextView newLoadMoreView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadState == LOAD_FAIL) {
                    mLoadState = LOAD_IDLE;
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
