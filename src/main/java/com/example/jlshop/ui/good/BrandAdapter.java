/*
 * Feeds a list-style view from brand entries, showing each brand name on a red or gray rounded
 * background chosen by its isChecked flag, above a FlowLayout filled with two text views. setData
 * swaps the whole list, addData appends to it and clearAllData empties it, and each one calls
 * notifyDataSetChanged so the view redraws. getView reuses rows through a holder stored as the
 * row's tag.
 */
package com.example.jlshop.ui.good;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.widget.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private static final String TAG = "HomePageFastAdapter";

    private Context mContext;
    private LayoutInflater mInfalater;
    private List<GoodListBean.BrandInfoBean> datas;

    public BrandAdapter(Context mContext, List<GoodListBean.BrandInfoBean> datas) {
        this.mContext = mContext;
        mInfalater = LayoutInflater.from(this.mContext);
        this.datas = datas;
    }

    /**
     * Replaces the list reference without copying it; passing null makes the count zero.
     */
    public void setData(List<GoodListBean.BrandInfoBean> item) {
        this.datas = item;
        notifyDataSetChanged();
    }

    /**
     * Creates a list first if none was set, so appending works after a null list. The entries are
     * added to the list this adapter holds, which may be the caller's own list from the
     * constructor or setData. A null argument makes addAll throw.
     */
    public void addData(List<GoodListBean.BrandInfoBean> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so a list handed in by a caller is emptied for that
     * caller too; a null list stays null and the count stays zero.
     */
    public void clearAllData() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int p, View view, ViewGroup viewGroup) {
        CategoryHolder cateroryHolder;
        // With no recycled row, the row is inflated without a parent, its views are looked up once
        // and cached in the tag; recycled rows take the holder back from the tag.
        if (null == view) {
            view = mInfalater.inflate(R.layout.adapter_brand_item, null);
            cateroryHolder = new CategoryHolder();
            cateroryHolder.tv = (TextView) view.findViewById(R.id.adapter_brand_item_tv);
            cateroryHolder.group = (FlowLayout) view.findViewById(R.id.adapter_brand_item_rg);
            view.setTag(cateroryHolder);
        } else {
            cateroryHolder = (CategoryHolder) view.getTag();
        }

        GoodListBean.BrandInfoBean item = datas.get(p);
        // Two new TextViews are created on every bind instead of being reused from the recycled
        // row.
        TextView tvTextView = new TextView(mContext);
        tvTextView.setText("132123");
        TextView tvTextView1 = new TextView(mContext);
        tvTextView1.setText("ggdfgdfg");
        // Views from earlier binds are removed before this bind's views are appended.
        cateroryHolder.group.removeAllViews();
        cateroryHolder.group.addView(tvTextView);
        cateroryHolder.group.addView(tvTextView1);
        // Both branches set a background, so a recycled row never keeps the previous brand's
        // color.
        if(item.isChecked){
            cateroryHolder.tv.setBackgroundResource(R.drawable.corners_red_30);
        }else{
            cateroryHolder.tv.setBackgroundResource(R.drawable.corners_gray_30);
        }
        cateroryHolder.tv.setText(item.brand);
        return view;
    }

    private class CategoryHolder {
        TextView tv;
        FlowLayout group;
    }
}
