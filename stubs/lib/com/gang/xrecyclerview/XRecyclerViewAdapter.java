/*
 * Stand-in for the XRecyclerViewAdapter of the original project's xrecyclerview module, written for
 * this project: an adapter over the list datas. Subclasses build holders in getViewHolder and fill
 * them in bindViewData; a row click reaches the OnItemClickListener with the data position.
 */
package com.gang.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class XRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> datas = new ArrayList<>();
    protected Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindViewData(RecyclerView.ViewHolder holder, int position);

    /**
     * Appends list to the rows.
     */
    public void addData(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows by the items of list (the list itself is not kept).
     */
    public void setData(List<T> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        return getViewHolder(parent, viewType);
    }

    /**
     * The row click listener is set before bindViewData, so a listener the subclass puts on the
     * row itself wins. None is set while no OnItemClickListener is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        bindViewData(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
