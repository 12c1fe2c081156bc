/*
 * Renders shop floors in a RecyclerView, where each floor row has a banner, one large left picture
 * and four smaller right pictures, all sized from the screen width. getViewHolder sets the
 * inherited mContext and inflates a row, and the holder constructor then reads that context to
 * size its images, so the two must run in that order. bindViewData hands the floor at a position
 * to its holder, which loads the six images and sends taps to a JLShopFloorCallBack with the
 * tapped picture's poster_url.
 */
package com.example.jlshop.ui.jlshop;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.JLShopPageBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

/**
 * @desc JLShop楼层数据适配器
 */
public class JLShopAdapter extends XRecyclerViewAdapter<JLShopPageBean.ListBean.FloorBean> {

    /**
     * Package-visible and null until setCallBack runs; every click handler checks it, so taps
     * before then are ignored.
     */
    JLShopFloorCallBack callBack = null;

    public void setCallBack(JLShopFloorCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Must be set before the holder is built below, because the holder constructor reads
        // mContext for the display metrics.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_jlshop_floor, parent, false);
        return new JLShopFloorViewHolder(view);
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder viewHoler, int position) {
        // Holders of any other type are left unbound.
        if (viewHoler instanceof JLShopFloorViewHolder) {
            JLShopFloorViewHolder myHolder = (JLShopFloorViewHolder) viewHoler;
            final JLShopPageBean.ListBean.FloorBean bean = datas.get(position);
            myHolder.bindData(bean);
        }
    }

    private class JLShopFloorViewHolder extends RecyclerView.ViewHolder {

        ImageView banner;
        ImageView left, rightTop0, rightTop1;
        ImageView rightBottom0, rightBottom1;


        public JLShopFloorViewHolder(View itemView) {
            super(itemView);
            // 绑定控件
            banner = (ImageView)itemView.findViewById(R.id.adapter_jlshop_floor_banner);
            left = (ImageView)itemView.findViewById(R.id.adapter_jlshop_floor_left);
            rightTop0 = (ImageView)itemView.findViewById(R.id.adapter_jlshop_floor_right_top_0);
            rightTop1 = (ImageView)itemView.findViewById(R.id.adapter_jlshop_floor_right_top_1);
            rightBottom0 = (ImageView)itemView.findViewById(R.id.adapter_jlshop_floor_right_bottom_0);
            rightBottom1 = (ImageView)itemView.findViewById(R.id.adapter_jlshop_floor_right_bottom_1);
            // 适配高度
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The banner is full width, with height width / 6.7368: on a 1080 px screen that is
            // (int)160.3 = 160 px.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(metrics.widthPixels, (int)(metrics.widthPixels / 6.7368));
            banner.setLayoutParams(params);
            // Left picture: 1080 / 2.3357 gives a width of 462 px, and 462 / 0.668292 gives a
            // height of 691 px, so it is taller than it is wide.
            int leftWidth = (int)(metrics.widthPixels / 2.3357);
            params = new LinearLayout.LayoutParams(leftWidth, (int)(leftWidth / 0.668292));
            left.setLayoutParams(params);
            // Right pictures: 1080 / 3.49726 gives a width of 308 px, and 308 / 0.892682 gives a
            // height of 345 px. One params object is shared by all four because they have the same
            // size.
            int rightWidth = (int)(metrics.widthPixels / 3.49726);
            params = new LinearLayout.LayoutParams(rightWidth, (int)(rightWidth / 0.892682));
            rightTop0.setLayoutParams(params);
            rightTop1.setLayoutParams(params);
            rightBottom0.setLayoutParams(params);
            rightBottom1.setLayoutParams(params);
        }

        public void bindData(final JLShopPageBean.ListBean.FloorBean bean) {
            // A floor may have no banner, so its image load is skipped and the view is cleared
            // of the image from the row it was last bound to.
            if (bean.banner != null) {
                ImageLoader.getInstance().loadImage(bean.banner.poster_picpath, banner);
            } else {
                banner.setImageDrawable(null);
            }
            // Each floor must hold at least five goods: index 0 fills the left picture, and
            // indexes 1 to 4 fill the right ones, top row first. A shorter list throws
            // IndexOutOfBoundsException.
            ImageLoader.getInstance().loadImage(bean.goods.get(0).poster_picpath, left);
            ImageLoader.getInstance().loadImage(bean.goods.get(1).poster_picpath, rightTop0);
            ImageLoader.getInstance().loadImage(bean.goods.get(2).poster_picpath, rightTop1);
            ImageLoader.getInstance().loadImage(bean.goods.get(3).poster_picpath, rightBottom0);
            ImageLoader.getInstance().loadImage(bean.goods.get(4).poster_picpath, rightBottom1);
            // Listeners are reset on every bind, so a recycled holder reports the floor it shows
            // now; bean is final so they can capture it.
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null && bean.banner != null) {
                        // A floor that has no banner has no url to report, so the click is ignored.
                        callBack.item(bean.banner.poster_url);
                    }
                }
            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.item(bean.goods.get(0).poster_url);
                    }
                }
            });
            rightTop0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.item(bean.goods.get(1).poster_url);
                    }
                }
            });
            rightTop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.item(bean.goods.get(2).poster_url);
                    }
                }
            });
            rightBottom0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.item(bean.goods.get(3).poster_url);
                    }
                }
            });
            rightBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.item(bean.goods.get(4).poster_url);
                    }
                }
            });
        }
    }

    /**
     * Receives the poster_url of the tapped banner or goods picture; the implementer decides where
     * it leads.
     */
    public interface JLShopFloorCallBack{
        void item(String url);
    }
}
