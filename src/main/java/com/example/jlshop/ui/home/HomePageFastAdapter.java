/*
 * Backs a list or grid of home-page shortcut entries, where each row shows a square icon from
 * poster_picpath and the entry's poster_name in bold. It shares its item layout with the category
 * adapter but uses a smaller icon, and it recycles rows through a holder kept in the view tag.
 */
package com.example.jlshop.ui.home;

import android.content.Context;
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

public class HomePageFastAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalater;

    private static final String TAG = "HomePageFastAdapter";

    /**
     * The list is held by reference from the constructor, and null gives an empty view.
     */
    private List<HomePageBean.ListBean.FastBean> datas;

    public HomePageFastAdapter(Context context, List<HomePageBean.ListBean.FastBean> datas) {
        super();
        this.mContext = context;
        this.datas = datas;
        mInfalater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FastViewHolder holder;
        // Inflation, lookups, sizing and bolding run once per new view; recycled views reuse the
        // holder.
        if (view == null) {
            view = mInfalater.inflate(R.layout.adapter_home_page_fast_item, null);
            holder = new FastViewHolder();
            holder.img = view.findViewById(R.id.adapter_home_page_fast_item_img);
            holder.tv = view.findViewById(R.id.adapter_home_page_fast_item_tv);
            // square icon sized relative to the screen width
            int fastW = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 5.2952 / 1.8);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(fastW, fastW);
            holder.img.setLayoutParams(p);
            // Fake bold is set on the text view's paint, so it lasts through every later bind of
            // this recycled view.
            holder.tv.getPaint().setFakeBoldText(true);
            view.setTag(holder);
        } else {
            holder = (FastViewHolder) view.getTag();
        }
        HomePageBean.ListBean.FastBean item = datas.get(i);
        ImageLoader.getInstance().loadImage(item.poster_picpath,  holder.img);
        holder.tv.setText(item.poster_name);
        return view;
    }


    private class FastViewHolder {
       ImageView img;
        TextView tv;
    }
}
