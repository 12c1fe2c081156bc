/*
 * Binds a store's goods into grid cells, one cell per StoreGoodBean.ListBean showing image, name,
 * price and sold count. The base XRecyclerViewAdapter holds the data list; this class only creates
 * and fills the cell holders. The context is captured when a holder is created and used later for
 * the currency prefix, which works because a holder is always created before it is bound.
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
import com.example.jlshop.bean.StoreGoodBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class ShopGoodAdapter extends XRecyclerViewAdapter<StoreGoodBean.ListBean> {
    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        return new GoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_good,parent,false));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check skips binding for any holder that is not a GoodViewHolder.
        if (holder instanceof GoodViewHolder) {
            ((GoodViewHolder) holder).bindData(datas.get(position));
        }
    }

    private class GoodViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        TextView price;
        TextView sale;
        public GoodViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.adapter_shop_good_item_img);
            name =  itemView.findViewById(R.id.adapter_shop_good_item_name);
            price = itemView.findViewById(R.id.adapter_shop_good_item_price);
            sale = itemView.findViewById(R.id.adapter_shop_good_item_sale);
        }

        public void bindData(StoreGoodBean.ListBean bean){
            ImageLoader.getInstance().loadImage(bean.default_image,img);
            name.setText(bean.goods_name);
            // The price shown is the currency mark string from resources followed by
            // voucher_price, with no number formatting.
            price.setText(mContext.getResources().getString(R.string.mark_money)+bean.voucher_price);
            // Both a null sale value and the literal text "null" show a count of zero.
            if (bean.sale !=null && !bean.sale.equals("null"))
            sale.setText("已售："+bean.sale);
            else sale.setText("已售：0");
        }

    }

}
