/*
 * Binds coach-ticket search results to rows: departure time, departure and arrival stations, the
 * price after the yuan sign, and the tickets left followed by the count unit. Only the whole row
 * is a child-click target, so the screen receives the tapped position through its item-child-click
 * listener.
 */
package com.example.jlshop.demand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;

import java.util.List;

public class TicketsLinesAdapter extends BaseQuickAdapter<CoachLinesBean.CoachLine, BaseViewHolder> {
    public TicketsLinesAdapter(int layoutResId, List<CoachLinesBean.CoachLine> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachLinesBean.CoachLine item) {

        helper.setText(R.id.tv_start_time, item.getDptTime());
        helper.setText(R.id.tv_start_station, item.getDptStation());
        helper.setText(R.id.tv_end_station, item.getArrStation());
        helper.setText(R.id.tv_ticket_price, "￥" + item.getTicketPrice());
        helper.setText(R.id.tv_ticket_count, item.getTicketLeft() + "张");

        helper.addOnClickListener(R.id.ll_ticket_lines);
    }
}
