/*
 * Feeds the all-goods list, which mixes three kinds of row in one list of Objects and picks each
 * row's layout by the runtime class of its item. Floor items show a name and a four-column grid of
 * child categories. Good-group items show a two-column grid of goods. Banner items inflate a
 * layout but bind nothing. The list reference passed in is held as is.
 */
package com.example.jlshop.ui.good;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.AllGoodBean;
import com.example.jlshop.widget.DividerGridItemDecoration;

import java.util.List;

public class AllGoodHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final static int TYPE_BANNER = 1;
    private final static int TYPE_CATEGORY = 2;
    private final static int TYPE_GOOD = 3;

    private Context mContext;
    private List<Object> datas;

    public AllGoodHomeAdapter(Context context, List<Object> datas){
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 :datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks run in order; an item of none of the three classes falls back to
        // the base type, 0.
        if(datas.get(position) instanceof AllGoodBean.BannerBean){
            return TYPE_BANNER;
        }
        if(datas.get(position) instanceof AllGoodBean.FloorBean){
            return TYPE_CATEGORY;
        }
        if(datas.get(position) instanceof AllGoodBean.GoodBeanTemp){
            return TYPE_GOOD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View mView;
        switch (viewType){
            case TYPE_BANNER:
                //banner在头部显示
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_good_banner, parent, false);
                holder = new BannerViewHolder(mView);
                break;
            case TYPE_CATEGORY:
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_good_category, parent, false);
                holder = new CategoryViewHolder(mView);
                break;
            case TYPE_GOOD:
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_good_good, parent, false);
                holder = new GoodViewHolder(mView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class and rechecks the item class before casting, so a holder
        // and item of different kinds are skipped rather than cast.
        if(holder instanceof BannerViewHolder){
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            if(datas.get(position) instanceof AllGoodBean.BannerBean){
                bannerViewHolder.bindData((AllGoodBean.BannerBean) datas.get(position));
            }
        }else if(holder instanceof CategoryViewHolder){
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            if(datas.get(position) instanceof AllGoodBean.FloorBean){
                categoryViewHolder.bindData((AllGoodBean.FloorBean) datas.get(position) );
            }
        }else if(holder instanceof GoodViewHolder){
            GoodViewHolder goodViewHolder = (GoodViewHolder) holder;
            if(datas.get(position) instanceof AllGoodBean.GoodBeanTemp){
                goodViewHolder.bindData((AllGoodBean.GoodBeanTemp) datas.get(position));
            }
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder{
        public BannerViewHolder(View view) {
            super(view);
        }

        /**
         * Nothing is bound; the banner row shows only its inflated layout.
         */
        public void bindData(AllGoodBean.BannerBean bannerBean){

        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private TextView detail;
        private RecyclerView mListView;
        public CategoryViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.adapter_all_good_category_name);
            detail = view.findViewById(R.id.adapter_all_good_category_detail);
            mListView = view.findViewById(R.id.adapter_all_good_category_child);

            // Set up once per holder; a recycled holder keeps this grid and divider and only has
            // its adapter swapped in bindData.
            mListView.setLayoutManager(new GridLayoutManager(mContext, 4));
            mListView.addItemDecoration(new DividerGridItemDecoration(mContext));
        }

        public void bindData(AllGoodBean.FloorBean floorBean){
            name.setText(floorBean.cate_name);
            // A floor with no child categories shows poster_picpath as text in place of the grid.
            // The old grid adapter is cleared, so it cannot stay on screen from a previous bind.
            if(floorBean.gcategory.size() == 0){
                mListView.setAdapter(null);
                detail.setVisibility(View.VISIBLE);
                detail.setText(floorBean.poster_picpath);
            }else{
                detail.setVisibility(View.GONE);
                AllGoodHomeCategotyAdapter adapter = new AllGoodHomeCategotyAdapter(floorBean.gcategory);
                mListView.setAdapter(adapter);
            }
        }
    }


    private class GoodViewHolder extends RecyclerView.ViewHolder{

        RecyclerView mListView;
        public GoodViewHolder(View view) {
            super(view);
            mListView = view.findViewById(R.id.adapter_all_good_good_lv);
            // Set once in the constructor, since the holder is reused across binds and only its
            // adapter changes.
            mListView.setLayoutManager(new GridLayoutManager(mContext, 2));
        }

        public void bindData(AllGoodBean.GoodBeanTemp goodBeanTemp){
            // A new adapter is built on every bind, so the two-column grid always shows this
            // item's goods and never a recycled row's.
            AllGoodHomeGoodAdapter adapter = new AllGoodHomeGoodAdapter(goodBeanTemp.goods);
            mListView.setAdapter(adapter);
        }
    }
}
