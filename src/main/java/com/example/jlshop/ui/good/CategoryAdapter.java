/*
 * Shows product categories as list rows, each with an optional poster image and the category name
 * in red when checked or black otherwise, and reports a tapped row's category id through CallBack.
 * setData replaces the list, addData appends and clearAllData empties it, each followed by
 * notifyDataSetChanged. getView caches the row's views together with the text view's original size
 * and padding in a holder. That lets a recycled row that was restyled for a category without a
 * picture get its layout values back when it later shows a category with one.
 */
package com.example.jlshop.ui.good;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private static final String TAG = "HomePageFastAdapter";

    private Context mContext;
    private LayoutInflater mInfalater;
    private List<GoodListBean.GcategoryBean> datas;

    /**
     * Receiver of row taps; it may stay null, and then taps do nothing.
     */
    private CallBack mCallBack;

    /**
     * Can be set or replaced at any time, because each click listener reads the field when the tap
     * happens, not when the row is bound.
     */
    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public CategoryAdapter(Context mContext, List<GoodListBean.GcategoryBean> datas) {

        this.mContext = mContext;
        mInfalater = LayoutInflater.from(this.mContext);
        this.datas = datas;
    }

    /**
     * Replaces the list reference without copying; null makes the count zero.
     */
    public void setData(List<GoodListBean.GcategoryBean> item) {
        this.datas = item;
        notifyDataSetChanged();
    }

    /**
     * Creates a list first if none was set; entries are added to the held list itself, which may
     * be a caller's list. A null argument makes addAll throw.
     */
    public void addData(List<GoodListBean.GcategoryBean> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, also for the caller who supplied it; a null list stays null.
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
        return position;
    }

    @Override
    public View getView(int p, View view, ViewGroup viewGroup) {
        CategoryHolder cateroryHolder;
        // With no recycled row, the layout is inflated and the holder is filled once; recycled
        // rows get the holder back from the tag.
        if (null == view) {
            view = mInfalater.inflate(R.layout.adapter_home_page_fast_item, null);
            cateroryHolder = new CategoryHolder();
            cateroryHolder.rootView = (View)view.findViewById(R.id.adapter_home_page_fast_item);
            cateroryHolder.img = (ImageView) view.findViewById(R.id.adapter_home_page_fast_item_img);
            cateroryHolder.tv = (TextView) view.findViewById(R.id.adapter_home_page_fast_item_tv);
            // Captured once per inflated row, from the layout's own values, before any bind
            // changes them. getTextSize returns pixels, which is why the restore below passes
            // COMPLEX_UNIT_PX.
            cateroryHolder.textSize = cateroryHolder.tv.getTextSize();
            cateroryHolder.padLeft = cateroryHolder.tv.getPaddingLeft();
            cateroryHolder.padTop = cateroryHolder.tv.getPaddingTop();
            cateroryHolder.padRight = cateroryHolder.tv.getPaddingRight();
            cateroryHolder.padBottom = cateroryHolder.tv.getPaddingBottom();
            // The image is fixed at 150 by 150 raw pixels, not density-independent units.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150,150);

            cateroryHolder.img.setLayoutParams(params);
            view.setTag(cateroryHolder);
        } else {
            cateroryHolder = (CategoryHolder) view.getTag();
        }

        final GoodListBean.GcategoryBean item = datas.get(p);
        App.log("setOnItemClickListener",item.isChecked+"");

        // Both branches set a color, so a recycled row never keeps the previous item's color.
        if (item.isChecked) {
            App.log("setOnItemClickListener","333");
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.red);
            cateroryHolder.tv.setTextColor(csl);
        }else{
            App.log("setOnItemClickListener","444");
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.black);
            cateroryHolder.tv.setTextColor(csl);
        }
        TLogUtils.logE("xxx",item.poster_picpath);
        // a bare image host prefix means the category has no picture
        if (TextUtils.isEmpty(item.poster_picpath) || item.poster_picpath.equals("null") || item.poster_picpath.trim().equals("http://images.shop.example//")) {
            // The image is hidden and the text enlarged and padded. The other branch restores the
            // image and the text's original size and padding for recycled rows.
            cateroryHolder.img.setVisibility(View.GONE);
            // The one-argument setTextSize takes scaled pixels, while the restore path uses raw
            // pixels; the padding of 20 is in raw pixels.
            cateroryHolder.tv.setTextSize(13);
            cateroryHolder.tv.setPadding(0,20,0,20);
        } else {
            cateroryHolder.img.setVisibility(View.VISIBLE);
            cateroryHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cateroryHolder.textSize);
            cateroryHolder.tv.setPadding(cateroryHolder.padLeft, cateroryHolder.padTop, cateroryHolder.padRight, cateroryHolder.padBottom);
            // No placeholder image is passed here, unlike the goods grid.
            ImageLoader.getInstance().loadImage(item.poster_picpath, cateroryHolder.img);
        }
        cateroryHolder.tv.setText(item.cate_name);
        // A fresh listener capturing this row's item is set on every bind, so a recycled row
        // reports the category it shows now; mCallBack is read at tap time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.item(item.cate_id);
                }
            }
        });
        return view;
    }

    /**
     * Per-row cache of the looked-up views plus the text view's original size in pixels and
     * padding, used to undo the picture-less styling.
     */
    private class CategoryHolder {
        View rootView;

        TextView tv;
        ImageView img;
        float textSize;
        int padLeft, padTop, padRight, padBottom;
    }

    /**
     * item receives the cate_id of the tapped row.
     */
    public interface CallBack {
        void item(String id);
    }
}
