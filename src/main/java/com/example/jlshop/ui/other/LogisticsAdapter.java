/*
 * Binds each shipment to a card that shows its tracking number and carrier, plus two nested lists:
 * the tracking steps and the goods in that shipment. Each bind creates fresh inner adapters from
 * the shipment's own lists. A shipment with no goods info gets its texts blanked and both inner
 * lists detached, so a reused card never shows another shipment's data.
 */
package com.example.jlshop.ui.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.LogisticsBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.utils.DisplayUtil;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsBean.Logistics,BaseViewHolder> {
    public LogisticsAdapter(int layoutResId, List<LogisticsBean.Logistics> data) {
        super(layoutResId, data);
        // The data list must be non-null, because its size is logged before anything else.
        TLogUtils.logE("xxx",data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, final LogisticsBean.Logistics item) {
        TLogUtils.logE("xxx",item.getGoods_info());
        // Rows are recycled, so the fields are cleared here instead of being left with the
        // previous shipment's values.
        if (item.getGoods_info() == null){
            helper.setText(R.id.tv_logistics_no,"");
            helper.setText(R.id.tv_logistics_name,"");
            ((RecyclerView) helper.getView(R.id.recyclerView_logistics_detail)).setAdapter(null);
            ((RecyclerView) helper.getView(R.id.recyclerView_good_info_detail)).setAdapter(null);
            return;
        }

        // Prefixes the id with the label "tracking number:".
        helper.setText(R.id.tv_logistics_no,"物流单号："+item.getShipping_id());
        helper.setText(R.id.tv_logistics_name,item.getExpress_company());
        RecyclerView rv = helper.getView(R.id.recyclerView_logistics_detail);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(new BaseQuickAdapter<LogisticsBean.Shipping_info, BaseViewHolder>(R.layout.adapter_logistics_info_details,item.getShipping_info()) {
            @Override
            protected void convert(BaseViewHolder helper, LogisticsBean.Shipping_info item1) {
                helper.setText(R.id.tv_status_step,item1.getContext());
                helper.setText(R.id.tv_status_time,item1.getTime());
                // The first step hides its upper connector and gets an enlarged blue dot, and the
                // last step hides its lower connector; a one-step list gets only the first-step
                // styling, because position 0 is tested first.
                int layoutPosition = helper.getLayoutPosition();
                if (layoutPosition == 0) {
                    helper.setVisible(R.id.tv_line_upper,false);
                    ImageView imgPoint = helper.getView(R.id.imv_point);
                    imgPoint.setImageResource(R.drawable.point_blue);
                    RelativeLayout.LayoutParams le = new RelativeLayout.LayoutParams(
                            DisplayUtil.px2dip(mContext,110),DisplayUtil.px2dip(mContext,110));
                    imgPoint.setLayoutParams(le);
                } else if (layoutPosition == item.getShipping_info().size()-1) {
                    helper.setVisible(R.id.tv_line_lower,false);
                }
            }
        });

        RecyclerView rv_goods_info = helper.getView(R.id.recyclerView_good_info_detail);
        rv_goods_info.setLayoutManager(new LinearLayoutManager(mContext));
        rv_goods_info.setAdapter(new BaseQuickAdapter<LogisticsBean.Goods_info, BaseViewHolder>(R.layout.adapter_good_info,item.getGoods_info()) {
            @Override
            protected void convert(BaseViewHolder helper, LogisticsBean.Goods_info item) {
                ImageView imgGoods = helper.getView(R.id.imv_good_img);
                ImageLoader.getInstance().loadImage(item.getGoods_image(),imgGoods);
                helper.setText(R.id.tv_good_info,item.getGoods_name());
                helper.setText(R.id.tv_good_size,item.getSpecification());
                // Shows the quantity as, for example, "x2".
                helper.setText(R.id.tv_quantity,"x"+item.getQuantity());

            }
        });

    }

}
