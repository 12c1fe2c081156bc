package com.example.jlshop.ui.jlshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.JLShopPageBean;

import java.util.List;

/**
 * Feeds a grid of advertisement pictures, one ImageView per item, and reuses recycled cells
 * through a holder kept in the view tag. Cell width is a quarter of the screen width after
 * subtracting 60 px, and the height keeps a fixed ratio to the width.
 */
public class JLShopFastAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<JLShopPageBean.ListBean.AdvertisementBean> mData;

    public JLShopFastAdapter(Context context, List<JLShopPageBean.ListBean.AdvertisementBean> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid instead of failing.
        return mData == null ? 0 : mData.size();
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
        JLShopFastViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_jlshop_fast, null);
            holder = new JLShopFastViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.adapter_jlshop_fast_img);
            // On a 1080 px screen this is (1080 - 30 - 30) / 4 = 255 px by integer division, and
            // the height below is (int)(255 / 0.83) = 307 px.
            int width = (mContext.getResources().getDisplayMetrics().widthPixels -
                                                    30 - 30) / 4;
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(width, (int)(width / 0.83));
            holder.img.setLayoutParams(params);
            // The size is set only when a cell is first inflated; recycled cells keep it through
            // the holder.
            convertView.setTag(holder);
        } else {
            holder = (JLShopFastViewHolder) convertView.getTag();
        }
        // 获取数据
        JLShopPageBean.ListBean.AdvertisementBean bean = mData.get(position);
        // 绑定数据
        ImageLoader.getInstance().loadImage(bean.poster_picpath, holder.img);
        return convertView;
    }

    private class JLShopFastViewHolder {
        ImageView img;
    }
}
