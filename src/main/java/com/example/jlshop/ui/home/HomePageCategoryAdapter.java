/*
 * Backs a list or grid of home-page category entries, where each row shows a square icon loaded
 * from poster_picpath and the category name. Rows are recycled through a holder stored in the view
 * tag, so views are looked up and sized only when first inflated.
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

public class HomePageCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalater;

    private static final String TAG = "HomePageFastAdapter";

    /**
     * The caller's list is kept by reference, and a null list yields zero rows.
     */
    private List<HomePageBean.ListBean.GcategoryBean> datas;

    public HomePageCategoryAdapter(Context context, List<HomePageBean.ListBean.GcategoryBean> datas) {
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
        CategoryHolder holder;
        // Only new views get the holder and the icon size; a recycled view keeps what it was given
        // when it was inflated.
        if (view == null) {
            view = mInfalater.inflate(R.layout.adapter_home_page_fast_item, null);
            holder = new CategoryHolder();
            holder.img = view.findViewById(R.id.adapter_home_page_fast_item_img);
            holder.tv = view.findViewById(R.id.adapter_home_page_fast_item_tv);
            // square icon sized relative to the screen width
            int fastW = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 5.2952 / 1.6);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(fastW, fastW);
            holder.img.setLayoutParams(p);
            view.setTag(holder);
        } else {
            holder = (CategoryHolder) view.getTag();
        }
        // Data is rebound on every call, since a recycled view may still hold another entry's
        // image and text.
        HomePageBean.ListBean.GcategoryBean item = datas.get(i);
        ImageLoader.getInstance().loadImage(item.poster_picpath, holder.img);
        holder.tv.setText(item.cate_name);
        return view;
    }

    private class CategoryHolder {
       ImageView img;
        TextView tv;
    }
}
