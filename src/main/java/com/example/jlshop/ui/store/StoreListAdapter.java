/*
 * Turns StoreListBean.StoreBean items into rows of the adapter_store_list layout for the store
 * list. XRecyclerViewAdapter holds the datas list, getViewHolder inflates one row per holder, and
 * bindViewData passes the item at the given position to that holder's bindData. bindData loads the
 * logo and fills the name, address, phone and distance views.
 */
package com.example.jlshop.ui.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.StoreListBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class StoreListAdapter extends XRecyclerViewAdapter<StoreListBean.StoreBean> {
    
    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches the row itself.
        return new StoreListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_store_list, parent, false));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        StoreListViewHolder h = (StoreListViewHolder) holder;
        // Reads from the list that StoreListActivity fills through clear and addData.
        StoreListBean.StoreBean storeBean = datas.get(position);
        h.bindData(storeBean);
    }

    private class StoreListViewHolder extends RecyclerView.ViewHolder{
        
        TextView name;
        TextView address;
        TextView tel;
        TextView distance;
        ImageView img;
        
        public StoreListViewHolder(View itemView) {
            super(itemView);
            
            img = (ImageView) itemView.findViewById(R.id.adapter_store_list_img);
            name = (TextView) itemView.findViewById(R.id.adapter_store_list_name);
            address = (TextView) itemView.findViewById(R.id.adapter_store_list_address);
            tel = (TextView) itemView.findViewById(R.id.adapter_store_list_tel);
            distance = (TextView) itemView.findViewById(R.id.adapter_store_list_distance);
        }
        
        public void bindData(StoreListBean.StoreBean bean){
            ImageLoader.getInstance().loadImage(bean.store_logo, img);
            name.setText(bean.store_name);
            address.setText(bean.address);
            tel.setText(bean.tel);
            // Shows juli as it is, followed by a fixed unit suffix; no conversion or rounding is
            // done here.
            distance.setText(bean.juli + "米");
        }
    }
}
