/*
 * Adapter for the recharge amount grid. Each string becomes a cell showing the amount followed by
 * 元, and a tap reports the cell's position and raw string to the callback set by the activity.
 */
package com.example.jlshop.ui.other;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class FareRechargeAdapter extends XRecyclerViewAdapter<String> {

    public interface ItemClickCallBack{
        void click(int position,String item);
    }

    private ItemClickCallBack itemClickCallBack;

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_farerecharge_item, parent, false));
    }

    /**
     * position indexes the datas list kept by XRecyclerViewAdapter.
     */
    @Override
    protected void bindViewData(RecyclerView.ViewHolder viewHolder, int position) {
        ((MyViewHolder)viewHolder).bindData(position,datas.get(position));
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public MyViewHolder(View itemView) {
            super(itemView);
            name=(TextView) itemView.findViewById(R.id.adapter_fareRecharge_item_name);
        }

        /**
         * The click listener is replaced on every bind, so it always carries the position and item
         * of the current binding. "50" is shown as "50元" but passed back as "50".
         */
        public void bindData(final int position, final String item){
            name.setText(item+"元");
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a callback is set.
                    if(itemClickCallBack!=null){
                        itemClickCallBack.click(position,item);
                    }
                }
            });
        }
    }
}
