/*
 * Shows one chosen train or flight and lists its seat classes so the user can pick one to book.
 * initView reads the intent extras: "normalType" 1 means a Trainline under "data", and 2 means an
 * Airline. It fills the header from that object and keeps its seat list in a field. initData must
 * run after initView, and it builds a row adapter over that list. Tapping a row's take button
 * records the row index on the same object with setChose, forwards type, date and object to the
 * add-rider screen through IntentRouter, and closes this screen.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.AirSeat;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.AirSeats;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.TrainSeat;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;

import java.util.List;

public class TrainTicketChooseSetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Stays -1 until the extras are read; only 1 (train) and 2 (flight) lead to a seat list being
     * shown in initData.
     */
    private int ticketType = -1;
    private Trainline  trainline;
    private Airline airLine;
    private List<AirSeat> airSeat;
    private List<TrainSeat> trainSeat;
    private RecyclerView recyclerView;
    private String date;

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        TextView tvTitle  = findViewById(R.id.widget_top_title);
        tvTitle.setText("选择座位");
        tvTitle.setTextColor(getResources().getColor(R.color.text_color));
        ImageView imgView = findViewById(R.id.widget_top_back);
        imgView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleView);
        TextView tvStartTime = findViewById(R.id.tv_start_time);
        TextView tvStartStation = findViewById(R.id.tv_start_station);
        TextView tvEndStation = findViewById(R.id.tv_end_station);
        TextView tvTicketPrice = findViewById(R.id.tv_ticket_price);
        TextView tvTicketCount = findViewById(R.id.tv_ticket_count);
        TextView tvToolNum = findViewById(R.id.tv_tool_num);
        TextView tvStartDate = findViewById(R.id.tv_start_date);
        TextView tvSet = findViewById(R.id.tv_set);
        TextView tvPlainCompany = findViewById(R.id.tv_plain_company);
        TextView tvRightInfo = findViewById(R.id.tv_right_info);
        // Hidden by default; the flight branch reuses this view for the arrival time and makes it
        // visible again.
        tvTicketCount.setVisibility(View.GONE);
        if(bundle != null){
            ticketType = bundle.getInt("normalType");
            if(ticketType == 1){
                trainline  = (Trainline) bundle.getSerializable("data");
            }
            if(ticketType == 2){
                findViewById(R.id.tv_plain_other_info).setVisibility(View.VISIBLE);
                airLine = (Airline) bundle.getSerializable("data");
            }
            // Optional travel date; the train branch puts it in front of the time block only when
            // it is non-empty.
            date = bundle.getString("time");
        }
        if(trainline != null){
            // Builds a block of up to three lines: the date if present, then train number, then
            // departure time.
            tvStartTime.setText(  (TextUtils.isEmpty(date) ? "" : date  + "\n") + trainline.getTrainNumber()  + "\n" + trainline.getStartTime());
            tvStartStation.setText(trainline.getCurrentStartStationName());
            tvEndStation.setText(trainline.getCurrentEndStationName());
            String temp = null;
            trainSeat = trainline.getTrainSeats().getTrainSeat();
            // Finds the cheapest seat by comparing prices as floats while keeping the original
            // string, e.g. prices "120.5", "98", "300" leave temp as "98". temp is seeded from the
            // first seat on the first pass, so that pass compares the first seat with itself.
            for(int i = 0; i < trainSeat.size(); i++){
                if(temp == null){
                    temp = trainSeat.get(0).getSeatPrice();
                }
                if(Float.valueOf(temp) > Float.valueOf(trainSeat.get(i).getSeatPrice())){
                    temp = trainSeat.get(i).getSeatPrice();
                }
            }
            tvTicketPrice.setText( String.format(getResources().getString(R.string.lower_price), temp ));
        }else{
            if(airLine != null){
                findViewById(R.id.ll_plain_title).setVisibility(View.VISIBLE);
                tvToolNum.setText(airLine.getPlaneType());
                tvStartTime.setText(date);
                tvStartDate.setText(airLine.getDepTime());
                tvStartStation.setText(airLine.getOrgCityName());
                tvEndStation.setText(airLine.getDstCityName());
                tvTicketPrice.setText(String.format(getResources().getString(R.string.lower_price), getLowerPrice(airLine.getAirSeats())));
                tvTicketCount.setText(airLine.getArriTime() + "到达");
                tvTicketCount.setVisibility(View.VISIBLE);
                tvPlainCompany.setText(airLine.getFlightCompanyName() + airLine.getFlightNo());
                // Keeps only the text before the first "(" of each city name, e.g. "A(B)" becomes
                // "A"; a name without "(" is kept whole.
                tvRightInfo.setText(airLine.getOrgCityName().split("\\(")[0] + "——" + airLine.getDstCityName().split("\\(")[0]);
                // Kept for initData; this branch runs only when no Trainline was read from the
                // extras.
                airSeat = airLine.getAirSeats().getAirSeat();
            }
        }

    }

    /**
     * Returns the lowest par price among the flight's seats as its original string, comparing
     * values as floats. Only a strictly lower price replaces temp, so ties keep the earlier seat,
     * and an empty list returns "".
     */
    private  String getLowerPrice(AirSeats airSeats){
        String temp = "";
        List<AirSeat>  airSeat = airSeats.getAirSeat();
        for(int i = 0 ; i<airSeat.size(); i++){
            if( i == 0){
                temp = airSeat.get(i).getParPrice();
            }else{
                if(Float.valueOf( temp ) > Float.valueOf(airSeat.get(i).getParPrice())){
                    temp = airSeat.get(i).getParPrice();
                }
            }
        }
        return temp;
    }

    @Override
    protected void initData() {
        // Each branch builds its adapter only when the matching seat list is non-empty; otherwise
        // the RecyclerView is left without an adapter.
        if(ticketType == 1){
            if(trainSeat != null && trainSeat.size() > 0){
                TrainSetAdapter adapter = new TrainSetAdapter(R.layout.adapter_choose_set, trainSeat);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("normalType", 1);
                        // The chosen position is stored on the Trainline that is then serialized
                        // into the bundle, so the next screen gets the seat index along with the
                        // data.
                        trainline.setChose(position);
                        bundle.putString("time", date);
                        bundle.putSerializable("data", trainline);
                        IntentRouter.openAddRiderActivity(TrainTicketChooseSetActivity.this, bundle);
                        // Closing here means going back from the add-rider screen skips this seat
                        // list.
                        finish();
                    }
                });
                recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            }
        }
        if(ticketType == 2){
            if(airSeat != null && airSeat.size() > 0){
                PlainSetAdapter adapter = new PlainSetAdapter(R.layout.adapter_choose_set, airSeat);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Bundle bundle = new Bundle();
                        // Inside this branch ticketType is always 2, the flight value.
                        bundle.putInt("normalType", ticketType );
                        airLine.setChose(position);
                        bundle.putString("time", date);
                        bundle.putSerializable("data", airLine);
                        IntentRouter.openAddRiderActivity(TrainTicketChooseSetActivity.this, bundle);
                        finish();
                    }
                });
                recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_train_chose_set;
    }

    /**
     * No presenter is created; this screen works only from intent extras, and the error callbacks
     * below stay empty.
     */
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.widget_top_back:
                finish();
                break;
        }
    }

    /**
     * Binds one train seat row: seat name, remaining count with a unit suffix, formatted price and
     * a take button.
     */
    private class TrainSetAdapter extends BaseQuickAdapter<TrainSeat, BaseViewHolder>{
        public TrainSetAdapter(int layoutResId, List<TrainSeat> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, TrainSeat item) {
                 helper.setText(R.id.tv_set, item.getSeatName());
                 helper.setText(R.id.tv_set_count, item.getRemainderTrainTickets() + "张");
                 helper.setText(R.id.tv_set_price, String.format(getResources().getString(R.string.price), item.getSeatPrice()));
                 TextView  tvTake = helper.getView(R.id.tv_take);
                 // The remaining count is compared as the string "0". With none left, the button
                 // is greyed and disabled below, and a disabled view gets no clicks, so no booking
                 // can start from that row.
                 helper.setTextColor(R.id.tv_take, item.getRemainderTrainTickets().equals("0") ? getResources().getColor(R.color.text_color_2) :  getResources().getColor(R.color.colorAccent));
                 // Registers tv_take so taps on it reach the onItemChildClick handler set in
                 // initData.
                 helper.addOnClickListener(R.id.tv_take);
                 tvTake.setEnabled(item.getRemainderTrainTickets().equals("0") ? false : true);
        }
    }

    /**
     * Flight seat rows hide the count column and never disable the take button, so every row can
     * be chosen.
     */
    private class PlainSetAdapter extends BaseQuickAdapter<AirSeat, BaseViewHolder>{
        public PlainSetAdapter(int layoutResId, List<AirSeat> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, AirSeat item) {
            helper.setText(R.id.tv_set, item.getSeatMsg());
            helper.setVisible(R.id.tv_set_count, false);
            helper.setText(R.id.tv_set_price, String.format(getResources().getString(R.string.price), item.getParPrice()));
            TextView  tvTake = helper.getView(R.id.tv_take);
            helper.addOnClickListener(R.id.tv_take);
        }
    }


}
