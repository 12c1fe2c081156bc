/*
 * Renders oil-card recharge amounts as grid cells whose look follows each item's isSelect flag: a
 * selected item gets white price and caption text on the filled red shape, an unselected one red
 * text on the red outline. The whole cell is a child-click target, so the selection changes
 * outside the adapter and shows once the list is rebound.
 */
package com.example.jlshop.demand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.OilCardProductBean;

import java.util.List;

public class OilCardProductGridViewAdapter extends BaseQuickAdapter<OilCardProductBean.Item_list, BaseViewHolder> {

    public OilCardProductGridViewAdapter(int layoutResId, List<OilCardProductBean.Item_list> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilCardProductBean.Item_list item) {

        helper.addOnClickListener(R.id.ll_adapter);
        // Both branches set every styled property, so a recycled cell never keeps the other
        // state's colours or background.
        if (item.isSelect()){
            helper.setText(R.id.tv_price,item.getPrice());

            helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_price_exp,mContext.getResources().getColor(R.color.white));

            helper.setBackgroundRes(R.id.ll_adapter,R.drawable.shape_radius_red_10);
        }else {

            helper.setText(R.id.tv_price,item.getPrice());
            helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.red_1));
            helper.setTextColor(R.id.tv_price_exp,mContext.getResources().getColor(R.color.red_1));

            helper.setBackgroundRes(R.id.ll_adapter,R.drawable.stroke_radius5_red_1);
        }

    }
}
