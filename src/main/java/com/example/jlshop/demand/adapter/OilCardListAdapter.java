/*
 * Binds oil-card accounts to list rows through BaseQuickAdapter, chaining setter calls that each
 * return the same holder. The card type decides both icon and company label: exactly "0" picks
 * recharge_fuel_0 with card_type_1, and any other value picks recharge_fuel_1 with card_type_2.
 */
package com.example.jlshop.demand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;

import java.util.List;

public class OilCardListAdapter extends BaseQuickAdapter<DemandListBean, BaseViewHolder> {
    public OilCardListAdapter(int layoutResId, List<DemandListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandListBean item) {

        // Passing an int to setText uses the string-resource overload, so the label comes from
        // resources; the three buttons at the end become child-click targets.
        helper.setImageResource(R.id.img_type, item.getCardType().equals("0") ? R.drawable.recharge_fuel_0 : R.drawable.recharge_fuel_1)
                .setText(R.id.tv_company_name, item.getCardType().equals("0") ? R.string.card_type_1 : R.string.card_type_2)
                .setText(R.id.tv_phone_number, item.getMobile())
                .setText(R.id.tv_card_number, item.getCardNum())
                .setText(R.id.tv_user_name, item.getRealName())
                .addOnClickListener(R.id.btn_recharge)
                .addOnClickListener(R.id.btn_edit)
                .addOnClickListener(R.id.btn_delete);

    }
}
