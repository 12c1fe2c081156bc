/*
 * Feeds a list of recommended goods to an AdapterView, one cell per item with a square image, the
 * name and the voucher price. A tap on a cell hands that item's goods_id to
 * HomePageAdapter.CallBack.goods. The adapter keeps the list it is given and appends to it in
 * addData; it does not call notifyDataSetChanged itself.
 */
package com.example.jlshop.ui.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.HomePageBean;

import java.util.List;

public class HomePageGoodsAdaptrer extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list object itself. When it is null, getCount reports 0 and addData ignores new
     * items.
     */
    private List<HomePageBean.ListBean.GoodsrecommendBean> mDatas;
    private LayoutInflater mInfalater;
    private HomePageAdapter.CallBack mCallBack;

    public HomePageGoodsAdaptrer(Context mContext, List<HomePageBean.ListBean.GoodsrecommendBean> mDatas, HomePageAdapter.CallBack mCallBack) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mCallBack = mCallBack;
        this.mInfalater = LayoutInflater.from(mContext);
    }

    public void addData(List<HomePageBean.ListBean.GoodsrecommendBean> data) {
        if (mDatas != null) {
            mDatas.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodViewHolder holder;
        // A new cell is inflated and sized only when no recycled view is offered. A recycled cell
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = mInfalater.inflate(R.layout.adapter_home_page_goods_item, null);
            holder = new GoodViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.adapter_home_page_goods_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.adapter_home_page_goods_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.adapter_home_page_goods_item_price);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            //两列正方形图片
            int imgSize = (dm.widthPixels - 15 * 2) / 2;
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(imgSize, imgSize);
            holder.img.setLayoutParams(imgLp);
            convertView.setTag(holder);
        } else {
            holder = (GoodViewHolder) convertView.getTag();
        }
        HomePageBean.ListBean.GoodsrecommendBean info = mDatas.get(position);
        ImageLoader.getInstance().loadImage(info.default_image, R.mipmap.ic_launcher, holder.img);
        holder.name.setText(info.goods_name);
        holder.price.setText(info.voucher_price);
        // The listener is replaced on each bind, so a recycled cell reports the goods_id of the
        // item it now shows.
        final String id = info.goods_id;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, taps do nothing.
                if (mCallBack != null) {
                    mCallBack.goods(id);
                }
            }
        });
        return convertView;
    }

    private class GoodViewHolder {
        ImageView img;
        TextView name;
        TextView price;
    }
}
