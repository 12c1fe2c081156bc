/*
 * Adapter for a mixed list that holds either goods favourites or store favourites. The runtime
 * class of each element picks the view type, which picks the layout and holder class. Each holder
 * fills its row and sends delete and image taps to the host's ItemCallBack with the item's
 * item_id.
 */
package com.example.jlshop.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.CollectGoodsBean;
import com.example.jlshop.bean.CollectStoreBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class MyCollectAdapter extends XRecyclerViewAdapter<Object> {
    /**
     * View type codes returned by getItemViewType and matched in getViewHolder.
     */
    private final int ITEM_GOOD = 1;
    private final int ITEM_STORE = 2;

    /**
     * Set by the host activity; when it is null, delete and open taps do nothing.
     */
    private ItemCallBack itemCallBack;

    public void setItemCallBack(ItemCallBack itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's class, so the list can hold both bean kinds. Any other
        // object falls back to the superclass's view type.
        if (datas.get(position) instanceof CollectGoodsBean.ListBean) {
            return ITEM_GOOD;
        } else if (datas.get(position) instanceof CollectStoreBean.ListBean) {
            return ITEM_STORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_GOOD:
                viewHolder = new MyGoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collect_good, parent, false));
                break;
            case ITEM_STORE:
                viewHolder = new MyStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collect_store, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType having paired each holder class with the matching bean
        // class at this position.
        if (holder instanceof MyGoodViewHolder) {
            ((MyGoodViewHolder) holder).bindData((CollectGoodsBean.ListBean) datas.get(position));
        } else if (holder instanceof MyStoreViewHolder) {
            ((MyStoreViewHolder) holder).bindData((CollectStoreBean.ListBean) datas.get(position));
        }
    }

    private class MyGoodViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        ImageView del;

        public MyGoodViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.adapter_collect_good_img);
            name = (TextView) itemView.findViewById(R.id.adapter_collect_good_name);
            price = (TextView) itemView.findViewById(R.id.adapter_collect_good_price);
            del = (ImageView) itemView.findViewById(R.id.adapter_collect_good_del);
        }

        /**
         * The price shows the mark_money string resource followed by voucher_price. Listeners are
         * set again on every bind and capture the final item, so a recycled holder reports the id
         * of the row it now shows.
         */
        public void bindData(final CollectGoodsBean.ListBean item) {
            ImageLoader.getInstance().loadImage(item.default_image, img);
            name.setText(item.goods_name);

            String value = App.getInstance().getResources().getString(R.string.mark_money) + item.voucher_price;
            price.setText(value);

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCallBack != null) {
                        itemCallBack.del(item.item_id);
                    }
                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCallBack != null) {
                        itemCallBack.open(item.item_id);
                    }
                }
            });
        }
    }

    private class MyStoreViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        ImageView img;
        TextView mobile;
        TextView address;
        ImageView del;

        public MyStoreViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.adapter_collect_store_name);
            time = (TextView) itemView.findViewById(R.id.adapter_collect_store_time);
            img = (ImageView) itemView.findViewById(R.id.adapter_collect_store_img);
            mobile = (TextView) itemView.findViewById(R.id.adapter_collect_store_mobile);
            address = (TextView) itemView.findViewById(R.id.adapter_collect_store_address);
            del = (ImageView) itemView.findViewById(R.id.adapter_collect_store_del);
        }

        /**
         * Shows store name, add time, logo, tel and address. Tapping the logo opens the store and
         * the delete icon removes it, both by item_id.
         */
        public void bindData(final CollectStoreBean.ListBean item) {
            name.setText(item.store_name);
            time.setText(item.add_time);
            ImageLoader.getInstance().loadImage(item.store_logo, img);
            mobile.setText(item.tel);
            address.setText(item.address);

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCallBack != null) {
                        itemCallBack.del(item.item_id);
                    }
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCallBack != null) {
                        itemCallBack.open(item.item_id);
                    }
                }
            });
        }
    }

    /**
     * Both methods receive only item_id; the host decides whether that id is a goods or a store
     * favourite.
     */
    public interface ItemCallBack {
        void del(String item_id);

        void open(String item_id);
    }
}
