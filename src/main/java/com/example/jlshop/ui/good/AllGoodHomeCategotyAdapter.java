/*
 * Fills the grid of child categories inside one floor row. Each cell shows a category image and
 * name, and tapping the image opens that category through MyIntentUtils with its cate_id.
 */
package com.example.jlshop.ui.good;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

public class AllGoodHomeCategotyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "AllGoodHomeCategotyAdap";

    private List<AllGoodBean.FloorBean.GcategoryBean> datas;
    /**
     * Taken from the parent in onCreateViewHolder, then read by each holder constructor for screen
     * size and by click handlers to start an activity.
     */
    private Context mContext;

    public AllGoodHomeCategotyAdapter (List<AllGoodBean.FloorBean.GcategoryBean> datas){
        this.datas = datas;
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Has to be set before the holder is constructed, because the constructor reads mContext.
        mContext = parent.getContext();
        return new CategoryViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_fast_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  CategoryViewHolder){
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.bindData((AllGoodBean.FloorBean.GcategoryBean)datas.get(position));
        }
    }
    private class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        ImageView img;

        public CategoryViewHolder(View view){
            super(view);
            img = view.findViewById(R.id.adapter_home_page_fast_item_img);
            tv = view.findViewById(R.id.adapter_home_page_fast_item_tv);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int mWidth = dm.widthPixels;
            // The image is a square with side width / 5.2952, e.g. a 1080 px wide screen gives 203
            // px (203.96 truncated).
            int mHeight = (int) (mWidth / 5.2952);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mHeight, mHeight);
            img.setLayoutParams(lp);
        }
        public void bindData(AllGoodBean.FloorBean.GcategoryBean gcategoryBen){
            ImageLoader.getInstance().loadImage(gcategoryBen.poster_picpath, img);
            tv.setText(gcategoryBen.cate_name);
            // A new listener is set on every bind and replaces the previous item's, so a recycled
            // cell opens the category it currently shows.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(MyIntentUtils.getGoodCategory(mContext, gcategoryBen.cate_id));
                }
            });
        }
    }


}
