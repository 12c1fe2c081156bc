/*
 * Renders each demand category as a title above a grid of service entries and turns a tap on an
 * entry into navigation. The row's list of ImgTextBean feeds an ImageTextAdapter for the grid, and
 * the click listener reads the same list by position. While Constant.isOnLine is false every tap
 * shows a login prompt and opens the login screen; otherwise the tapped entry's name picks the
 * activity and, for most, an int extra under normalType.
 */
package com.example.jlshop.demand.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.demandBean.DemandBean;
import com.example.jlshop.demand.demandBean.ImgTextBean;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.ui.demand.HouseHolderInfoActivity;
import com.example.jlshop.ui.demand.OilCardActivity;
import com.example.jlshop.ui.demand.RechargeMobileActivity;
import com.example.jlshop.ui.demand.TicketServiceActivity;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.MyGridView;

import java.util.List;

public class DemandAdapter extends BaseQuickAdapter<DemandBean, BaseViewHolder> {
    public DemandAdapter() {
        // Each row is inflated from adapter_demand, which must contain the adapter_demand_name
        // text and adapter_demand_gv grid looked up below.
        super(R.layout.adapter_demand);
    }

    @Override
    protected void convert(BaseViewHolder holder, DemandBean bean) {
        holder.setText(R.id.adapter_demand_name, bean.name);
        MyGridView gv = holder.getView(R.id.adapter_demand_gv);
        // A new grid adapter is built on every bind, so a recycled row shows only the current
        // bean's entries.
        gv.setAdapter(new ImageTextAdapter(bean.itemBeans, mContext));
        // Copied to a final local so the anonymous listener can capture the list.
        final List<ImgTextBean> itemBeans = bean.itemBeans;
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Constant.isOnLine) {
                    // Matches the entry's display name exactly, so a renamed label falls through
                    // to default and does nothing; a null name would throw NullPointerException
                    // from the string switch.
                    switch (itemBeans.get(position).name) {
                        case "手机充值":
                            Bundle bundle = new Bundle();
                            // normalType 1 and 2 both open RechargeMobileActivity, letting that
                            // screen tell phone credit from data top-up.
                            bundle.putInt("normalType", 1);
                            Intent intent = new Intent(mContext, RechargeMobileActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case "流量充值":
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("normalType", 2);
                            Intent intent1 = new Intent(mContext, RechargeMobileActivity.class);
                            intent1.putExtras(bundle1);
                            mContext.startActivity(intent1);
                            break;
                        case "充值加油卡":
                            Bundle bundle2 = new Bundle();
                            // The oil-card screen also receives normalType 2 here.
                            bundle2.putInt("normalType", 2);
                            Intent intent2 = new Intent(mContext, OilCardActivity.class);
                            intent2.putExtras(bundle2);
                            mContext.startActivity(intent2);
                            break;
                        // Opens the utility-bill screen with no extras.
                        case "水电煤缴费":
                            Intent intent3 = new Intent(mContext, HouseHolderInfoActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        case "汽车票":
                            Intent intent4 = new Intent(mContext, TicketServiceActivity.class);
                            Bundle bundle3 = new Bundle();
                            // Bus, train and flight tickets share TicketServiceActivity and differ
                            // only by normalType 0, 1 and 2.
                            bundle3.putInt("normalType", 0);
                            intent4.putExtras(bundle3);
                            mContext.startActivity(intent4);
                            break;
                        case "火车票":
                            Intent intent5 = new Intent(mContext, TicketServiceActivity.class);
                            Bundle bundle4 = new Bundle();
                            bundle4.putInt("normalType", 1);
                            intent5.putExtras(bundle4);
                            mContext.startActivity(intent5);
                            break;
                        case "飞机票":
                            Intent intent6 = new Intent(mContext, TicketServiceActivity.class);
                            Bundle bundle5 = new Bundle();
                            bundle5.putInt("normalType", 2);
                            intent6.putExtras(bundle5);
                            mContext.startActivity(intent6);
                            break;
                        // These three entries are matched but start nothing.
                        case "有线电视缴费":
                            break;
                        case "教育缴费":
                            break;
                        case "购买加油卡":
                            break;
                        default:
                            break;
                    }
                } else {
                    // Reached for any tap while offline, before the entry's name is looked at.
                    MyToast.showMsg("请先登录");
                    IntentRouter.openLogin(mContext);
                }
            }
        });
    }
}
