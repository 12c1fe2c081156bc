/*
 * Binds each household bill-payment account in a BaseQuickAdapter list to one row: the card number
 * through a string-resource pattern, the item name, the real name, and an icon and label picked
 * from the card type code. The recharge, edit and delete buttons are registered as child-click
 * targets, so the owning screen's item-child-click listener receives those taps together with the
 * row position.
 */
package com.example.jlshop.demand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.List;

public class HouseHolderInfoListAdapter extends BaseQuickAdapter<DemandListBean, BaseViewHolder> {


    public HouseHolderInfoListAdapter(int layoutResId, List<DemandListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandListBean item) {

        helper.setText(R.id.btn_recharge,"缴费");
        // The house_id string resource is used as a format pattern whose placeholder receives the
        // card number.
        helper.setText(R.id.tv_card_number,String.format(mContext.getResources().getString(R.string.house_id),item.getCardNum()));
        helper.setText(R.id.tv_phone_number,item.getItemName());
        helper.setText(R.id.tv_user_name,item.getRealName());

        TLogUtils.logE("xxx",item.getCardType());
        // Only the three listed type codes set the icon and company label; any other code leaves
        // both views as the holder last had them.
        switch (item.getCardType()) {
            case "c2670":
                helper.setImageResource(R.id.img_type, R.drawable.water);
                helper.setText(R.id.tv_company_name,"水费缴费");
                break;

            case "c2680":
                helper.setImageResource(R.id.img_type, R.drawable.electricity);
                helper.setText(R.id.tv_company_name,"电费缴费");
                break;

            case "c2681":
                helper.setImageResource(R.id.img_type, R.drawable.fire);
                helper.setText(R.id.tv_company_name,"燃气缴费");
                break;
        }
        helper.addOnClickListener(R.id.btn_recharge);
        helper.addOnClickListener(R.id.btn_edit);
        helper.addOnClickListener(R.id.btn_delete);

    }

    public void getName(String name) {

    }
}
