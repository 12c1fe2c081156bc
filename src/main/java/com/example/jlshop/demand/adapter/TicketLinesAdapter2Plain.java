/*
 * Lists flight search results, one Airline per row, showing plane type, departure and arrival
 * times, cities, carrier plus flight number, and a starting price taken as the lowest seat price.
 * The seat class label is fixed text, and tv_ticket_count is reused to hold the arrival time.
 */
package com.example.jlshop.demand.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.AirSeat;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.AirSeats;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;

import java.util.List;

public class TicketLinesAdapter2Plain extends BaseQuickAdapter<Airline, BaseViewHolder> {
    public TicketLinesAdapter2Plain(int layoutResId, List<Airline> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Airline item) {

        helper.setVisible(R.id.ll_plain_title,true);
        helper.setText(R.id.tv_tool_num, item.getPlaneType());
        helper.setText(R.id.tv_start_time, item.getDepTime());
        helper.setText(R.id.tv_start_station, item.getOrgCityName());
        helper.setText(R.id.tv_end_station, item.getDstCityName());
        helper.setText(R.id.tv_set,"经济舱");
        helper.setText(R.id.tv_ticket_price,"￥"+getLowerPrice(item.getAirSeats())+"起");
        helper.setText(R.id.tv_ticket_count, item.getArriTime());
        helper.setText(R.id.tv_plain_company,item.getFlightCompanyName() + item.getFlightNo());

        helper.addOnClickListener(R.id.ll_plain_lines_result);
        helper.addOnClickListener(R.id.ll_ticket_lines);
    }

    /**
     * 获得最低的价格
     */
    private String getLowerPrice(AirSeats mAirSeats){
        // Keeps the price string of the cheapest seat as it came, comparing values as floats, and
        // on a tie keeps the earlier seat. For prices "680", "450.5", "520" the result is "450.5".
        // An empty seat list returns the empty string, so the label shows only the currency sign
        // and suffix.
        List <AirSeat> airSeat = mAirSeats.getAirSeat();
        String price = "";
        for (int i = 0; i < airSeat.size(); i++){
            if (i == 0){
                price = airSeat.get(i).getParPrice();
            }else if (Float.valueOf(price) > Float.valueOf(airSeat.get(i).getParPrice())){
                price = airSeat.get(i).getParPrice();
            }
        }
        return price;
    }
}
