/*
 * Binds comments into an XRecyclerView list, one row per comment showing buyer name, comment text
 * and evaluation time. Inflating and binding plug into XRecyclerViewAdapter through getViewHolder
 * and bindViewData. Rows read the datas list held by that base class, which GoodCommentActivity
 * fills through clear and addData.
 */
package com.example.jlshop.ui.good;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.GoodCommentBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class GoodCommentAdapter extends XRecyclerViewAdapter<GoodCommentBean.ListBean>{
    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adpater_good_comment,parent,false));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // getViewHolder only creates MyViewHolder, so the check passes for every holder made here.
        if(holder instanceof MyViewHolder){
            ((MyViewHolder)holder).bindData(datas.get(position));
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter; each view is looked up once when the
     * holder is created.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView name,content,time;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_goodComment_name);
            content = itemView.findViewById(R.id.adapter_goodComment_content);
            time = itemView.findViewById(R.id.adapter_goodComment_time);
        }

        /**
         * Each bean field is shown as received, with no formatting, including evaluation_time.
         */
        public void bindData(GoodCommentBean.ListBean commentBean){
            name.setText(commentBean.buyer_name);
            content.setText(commentBean.comment);
            time.setText(commentBean.evaluation_time);
        }
    }
}
