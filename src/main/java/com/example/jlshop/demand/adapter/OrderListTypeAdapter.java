/*
 * Displays order-type filter chips from SimpleChoseBean entries, styling each by its isSelect
 * field and showing its info text. The chip is registered as a child-click target, and which chip
 * is selected lives in the beans, not in the adapter.
 */
package com.example.jlshop.demand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.SimpleChoseBean;

import java.util.List;

public class OrderListTypeAdapter extends BaseQuickAdapter<SimpleChoseBean, BaseViewHolder> {
    public OrderListTypeAdapter(int layoutResId, List<SimpleChoseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleChoseBean item) {

        // Background and text colour are set in both branches, so a recycled chip always matches
        // its current bean.
        if (item.isSelect) {
            helper.getView(R.id.tv_type).setBackground(mContext.getResources().getDrawable(R.drawable.shape_accent_radius5));
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
        } else {
            helper.getView(R.id.tv_type).setBackground(mContext.getResources().getDrawable(R.drawable.stroke_radius5_gray));
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.text_color));
        }

        helper.setText(R.id.tv_type, item.info);

        helper.addOnClickListener(R.id.tv_type);
    }
}
