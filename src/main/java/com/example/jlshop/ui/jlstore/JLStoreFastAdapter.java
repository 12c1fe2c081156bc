/*
 * Fills a GridView with one image cell per advertising entry and loads each entry's poster picture
 * into it. The width given to the constructor is split into four equal cells. Each cell's image
 * size is fixed only once, when its view is first inflated. A recycled view keeps that size and
 * only gets a new picture.
 */
package com.example.jlshop.ui.jlstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.JLStorePageBean;

import java.util.List;

/**
 * 速点
 */

public class JLStoreFastAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<JLStorePageBean.ListBean.AdvertisingBean> mData;
    private int gvWidth;
    public JLStoreFastAdapter(Context context, List<JLStorePageBean.ListBean.AdvertisingBean> data,int gvw){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        gvWidth = gvw;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JLStoreFastViewHolder holder = null;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_jlstore_fast,null);
            holder = new JLStoreFastViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.adapter_jlstore_fast_img);
            // Each cell is a quarter of the grid width, and its height is that width divided by
            // 1.153846 and truncated. A 996-pixel grid gives 249 by 215.
            int width = gvWidth/4;
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width,(int)(width/1.153846));
            App.log("TAG","getView: "+p.width+"="+p.height);
            holder.img.setLayoutParams(p);
            // The holder is stored as the tag, so the else branch can fetch the ImageView again
            // without another findViewById.
            convertView.setTag(holder);
        }else {
            holder = (JLStoreFastViewHolder) convertView.getTag();
        }

        JLStorePageBean.ListBean.AdvertisingBean bean = mData.get(position);
        ImageLoader.getInstance().loadImageBase(bean.poster_picpath,holder.img);

        return convertView;
    }

    /**
     * Holds the one image view of a cell so recycled cells skip the view lookup.
     */
    private class JLStoreFastViewHolder{
        ImageView img;
    }
}
