/*
 * Fills one list row per train line from a Trainline: it picks the cheapest seat price, converts
 * the run time from seconds to hours and minutes, and shows up to three seat classes with
 * remaining ticket counts. The click on ll_ticket_lines is registered through the quick adapter,
 * so the adapter's child-click listener receives it.
 */
package com.example.jlshop.demand.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.TrainSeat;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;

import java.util.List;

public class TicketsLinesAdapter2Train extends BaseQuickAdapter<Trainline, BaseViewHolder> {
    public TicketsLinesAdapter2Train(int layoutResId, List<Trainline> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Trainline item) {

        //座位列表
        List<TrainSeat> seats = item.getTrainSeats().getTrainSeat();
        //筛选出价格最低的票价
        String seatPrice = seats.isEmpty() ? null : seats.get(0).getSeatPrice();
        // Starts at index 1 because the first seat already seeds seatPrice. The string form of the
        // winning price is kept for display.
        for (int i = 1; i < seats.size(); i++) {
            // Compares as floats, not strings, so "99" beats "120" even though it sorts later as
            // text. Example: prices "120", "88.5", "99" leave "88.5".
            if (Float.valueOf(seatPrice) > Float.valueOf(seats.get(i).getSeatPrice())) {
                seatPrice = seats.get(i).getSeatPrice();
            }
        }
        //将得到的行程时间转为时分的形式
        String runTime = item.getRunTime();
        // runTime holds seconds; for example, "5430" gives hour 1.
        int hour = Integer.valueOf(runTime) / 3600;
        // The remainder after whole hours becomes minutes, so 5430 gives (5430 - 3600) / 60 = 30,
        // and leftover seconds are dropped.
        int min = (Integer.valueOf(runTime) - hour * 3600) / 60;
        helper.setText(R.id.tv_start_time, item.getTrainNumber());
        helper.setText(R.id.tv_start_date, item.getStartTime());
        // Hides a view that train rows do not fill.
        helper.getView(R.id.tv_tool_num).setVisibility(View.GONE);
        helper.setText(R.id.tv_start_station, item.getCurrentStartStationName());
        helper.setText(R.id.tv_end_station, item.getCurrentEndStationName());
        helper.getView(R.id.tv_set).setVisibility(View.GONE);
        helper.setText(R.id.tv_ticket_price, "￥" + seatPrice + "起");
        helper.setText(R.id.tv_ticket_count, hour + "时" + min + "分");
        // Three seat slots are filled only when at least three seats exist.
        if (seats.size() >= 3) {
            helper.setText(R.id.tv_level_one, seats.get(0).getSeatName());
            helper.setText(R.id.tv_level_one_price, seats.get(0).getRemainderTrainTickets() + "张");
            helper.setText(R.id.tv_level_two, seats.get(1).getSeatName());
            helper.setText(R.id.tv_level_two_price, seats.get(1).getRemainderTrainTickets() + "张");
            helper.setText(R.id.tv_level_three, seats.get(2).getSeatName());
            helper.setText(R.id.tv_level_three_price, seats.get(2).getRemainderTrainTickets() + "张");
        } else {
            // Rows are recycled, so the slots are cleared here; otherwise text from an earlier row
            // would stay visible.
            helper.setText(R.id.tv_level_one, "");
            helper.setText(R.id.tv_level_one_price, "");
            helper.setText(R.id.tv_level_two, "");
            helper.setText(R.id.tv_level_two_price, "");
            helper.setText(R.id.tv_level_three, "");
            helper.setText(R.id.tv_level_three_price, "");
        }

        helper.setVisible(R.id.ll_train, true);//显示布局
        helper.addOnClickListener(R.id.ll_ticket_lines);//开关
    }
}
