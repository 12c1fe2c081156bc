/*
 * Shows a list of goods as RecyclerView cards, each with an image, a name and a price; tapping the
 * image opens that good's detail screen. onCreateViewHolder saves the parent's context in mContext
 * before it builds the holder. The holder's size calculation and its click handler both read that
 * field, so holders must only be created through onCreateViewHolder. The list given to the
 * constructor is kept by reference, so later changes to it by the caller show up here.
 */
package com.example.jlshop.ui.good;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.AllGoodBean;
import com.example.jlshop.utils.MyIntentUtils;

import java.util.List;

public class AllGoodHomeGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "AllGoodHomeGoodAdapter";
    private Context mContext;

    /**
     * Backing list; when it is null, getItemCount returns zero and no rows are bound.
     */
    private List<AllGoodBean.GoodsBean> datas;

    public AllGoodHomeGoodAdapter(List<AllGoodBean.GoodsBean> datas) {

        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before the holder is built, because the GoodViewHolder constructor on the next
        // line reads mContext to get the screen width.
        mContext = parent.getContext();
        return new GoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_good_good_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a GoodViewHolder, so this check passes for every
        // holder made here; datas.get relies on position being below getItemCount.
        if(holder instanceof GoodViewHolder){
            ((GoodViewHolder)holder).bindData(datas.get(position));
        }
    }

    private class GoodViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView name,price;

        public GoodViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.adapter_all_good_good_item_img);
            name = view.findViewById(R.id.adapter_all_good_good_item_name);
            price = view.findViewById(R.id.adapter_all_good_good_item_price);

            // square image, two per row
            int imgWidth = ((mContext.getResources().getDisplayMetrics().widthPixels - 30) / 2);
            // Example: on a screen 1080 pixels wide, (1080 - 30) / 2 = 525, so the image is 525 by
            // 525 pixels; integer division drops any odd half pixel.
            img.setLayoutParams(new LinearLayout.LayoutParams(imgWidth,imgWidth));
        }

        /**
         * Loads default_image with the launcher icon as placeholder and fills in name and price.
         * The click listener is replaced on every bind, so a recycled holder opens the good it
         * shows now, identified by goods_id, not the one it showed before.
         */
        public void bindData(final AllGoodBean.GoodsBean gcategoryBean) {
            ImageLoader.getInstance().loadImage(gcategoryBean.default_image,R.mipmap.ic_launcher,img);
            name.setText(gcategoryBean.goods_name);
            price.setText(gcategoryBean.price_str);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(MyIntentUtils.getOpenGoodInfo(mContext,gcategoryBean.goods_id));
                }
            });
        }
    }
}
