/*
 * Classic ListView/GridView adapter that turns a list of ImgTextBean entries into
 * image-plus-caption cells inflated from item_img_text. getCount treats a null list as empty, so
 * getView is only asked for positions inside the list. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag, so the two child views are looked up once per inflated cell.
 */
package com.example.jlshop.demand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.ImgTextBean;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {

    private List<ImgTextBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public ImageTextAdapter(List<ImgTextBean> aData, Context aContext) {
        mData = aData;
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available; the tag set here is what the
        // else branch reads back, so both sides must use this ViewHolder type.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_img_text, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_imgText_img);
            holder.tv = (TextView) convertView.findViewById(R.id.item_imgText_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImgTextBean item = mData.get(position);
        // resouce is passed straight through as a drawable resource id.
        holder.img.setImageResource(item.resouce);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.tv.setText(String.valueOf(item.name));
        return convertView;
    }
}
