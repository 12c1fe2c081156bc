/*
 * Displays a list of store rows, one per store, each made of a banner image and four goods with a
 * picture and a price, and passes taps to a HomePageAdapter.CallBack. getView inflates a row only
 * when there is no recycled view, keeps its views in a StoreViewHolder stored as the view tag, and
 * on every call rebinds the images, price texts and click listeners from the store at that
 * position. A banner tap reports the store's cate_id and a goods tap reports that goods' goods_id;
 * with a null callback, taps do nothing.
 */
package com.example.jlshop.ui.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.HomePageBean;

import java.util.List;

/**
 * @desc 首页店铺模块数据适配器
 */
public class HomePageStoreAdaptrer extends BaseAdapter {

    private static final String TAG = "HomePageStoreAdaptrer";

    private Context mContext;
    /**
     * Must not be null: getCount, getItem and getView all read it without a check.
     */
    private List<HomePageBean.ListBean.StoresBean> mDatas;
    private LayoutInflater mInfalater;
    /**
     * May be null; every click handler checks it before calling.
     */
    private HomePageAdapter.CallBack mCallBack;

    public HomePageStoreAdaptrer(Context context, List<HomePageBean.ListBean.StoresBean> datas,
                                 HomePageAdapter.CallBack callBack) {
        this.mContext  = context;
        this.mDatas    = datas;
        this.mInfalater = LayoutInflater.from(mContext);
        this.mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row's place in the list, not the
        // store.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder;
        if (convertView == null) {
            convertView = mInfalater.inflate(R.layout.adapter_home_page_store_item, null);
            holder = new StoreViewHolder();
            holder.img  = (ImageView) convertView.findViewById(R.id.adapter_home_page_store_item_img);
            holder.img0 = (ImageView) convertView.findViewById(R.id.adapter_home_page_store_item_0_img);
            holder.img1 = (ImageView) convertView.findViewById(R.id.adapter_home_page_store_item_1_img);
            holder.img2 = (ImageView) convertView.findViewById(R.id.adapter_home_page_store_item_2_img);
            holder.img3 = (ImageView) convertView.findViewById(R.id.adapter_home_page_store_item_3_img);
            holder.price0 = (TextView) convertView.findViewById(R.id.adapter_home_page_store_item_0_price);
            holder.price1 = (TextView) convertView.findViewById(R.id.adapter_home_page_store_item_1_price);
            holder.price2 = (TextView) convertView.findViewById(R.id.adapter_home_page_store_item_2_price);
            holder.price3 = (TextView) convertView.findViewById(R.id.adapter_home_page_store_item_3_price);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The banner height follows the screen width, not the list width: on a 1080 px wide
            // screen it is (int)(1080 / 2.3) = 469 px, while its width matches the parent.
            params.height = (int) (metrics.widthPixels / 2.3);
            holder.img.setLayoutParams(params);
            // Keeping the holder in the tag lets recycled rows skip the view lookups above; the
            // else branch reads it back.
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        // 获取数据
        final HomePageBean.ListBean.StoresBean item = mDatas.get(position);
        // 绑定数据
        ImageLoader.getInstance().loadImageBase(item.store_banner, holder.img);
        // Each store must hold at least four goods, because indexes 0 to 3 are read unguarded and
        // a shorter list throws IndexOutOfBoundsException. The banner goes through loadImageBase,
        // while the goods pictures go through loadImage.
        ImageLoader.getInstance().loadImage(item.goods.get(0).default_image, holder.img0);
        ImageLoader.getInstance().loadImage(item.goods.get(1).default_image, holder.img1);
        ImageLoader.getInstance().loadImage(item.goods.get(2).default_image, holder.img2);
        ImageLoader.getInstance().loadImage(item.goods.get(3).default_image, holder.img3);
        // The price text is the mark_money string resource followed directly by the raw price
        // value of the goods at the same index.
        holder.price0.setText(mContext.getResources().getString(R.string.mark_money) + item.goods.get(0).price);
        holder.price1.setText(mContext.getResources().getString(R.string.mark_money) + item.goods.get(1).price);
        holder.price2.setText(mContext.getResources().getString(R.string.mark_money) + item.goods.get(2).price);
        holder.price3.setText(mContext.getResources().getString(R.string.mark_money) + item.goods.get(3).price);
        // 绑定点击事件
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.storeBanner(item.cate_id);
                }
            }
        });
        holder.img0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.storeGoods(item.goods.get(0).goods_id);
                }
            }
        });
        holder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.storeGoods(item.goods.get(1).goods_id);
                }
            }
        });
        holder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.storeGoods(item.goods.get(2).goods_id);
                }
            }
        });
        holder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.storeGoods(item.goods.get(3).goods_id);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, filled once at inflation; img is the banner, and img0 to img3 pair
     * with price0 to price3 by index.
     */
    private class StoreViewHolder {
        ImageView img, img0, img1, img2, img3;
        TextView price0, price1, price2, price3;
    }
}
