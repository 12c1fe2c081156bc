/*
 * Fills in a ticket order for a coach, train or plane trip and submits it through
 * AddRiderPresenter. initView reads the ticket type and the chosen line from the intent extras and
 * fills the header. For trains it asks the presenter for insurance options. For planes it inflates
 * stubs for taxes and contact fields. Riders arrive as an EventBus list event, are bound by
 * refreshView, and keep the shared fields ids, riderCount and getTicketUserId current.
 * confirmOrder checks those fields and calls the presenter method matching whichever line object
 * is set, and the presenter answers through openTicketOrderDetailInfo with the order number.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.ticket.AddRiderContract;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.demandBean.bean.InsuranceBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.AirSeat;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.TrainSeat;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;
import com.example.jlshop.demand.presenter.tickets.AddRiderPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;
import com.example.jlshop.demand.widget.layout.OrderDetailDialog;
import com.example.jlshop.demand.widget.layout.SmoothCheckBox;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the contract view for the presenter and as the single click listener for header, footer
 * and top-bar views, dispatching on view id in onClick.
 */
public class AddRiderActivity extends BaseActivity<AddRiderPresenter>implements AddRiderContract.View, View.OnClickListener {


    private RecyclerView recycle_rider_info;
    private RelativeLayout rl_add_rider;

    /**
     * Rider list adapter, rebuilt on every rider event; the insurance rows read its data size as
     * the passenger count, so it stays null until the first rider event.
     */
    private BaseQuickAdapter adapter;
    private TextView tv_rider_count;
    /**
     * Set only when the type is 1; confirmOrder picks its branch by which of trainLine, airline
     * and coachLine is non-null.
     */
    private Trainline trainLine;
    private Airline airline;
    /**
     * 0 汽车票
     * 1 火车票
     * 2 机票
     */
    private int ticketType = -1;
    /**
     * 取票人
     */
    private int getTicketUserId = -1;
    /**
     * Comma-separated ids of the riders in the list; empty or null blocks confirmOrder.
     */
    private String ids;
    /**
     * Departure date string taken from the extras for train and plane types, passed through
     * unchanged to the order and pay screens.
     */
    private String time;
    private CoachLinesBean.CoachLine coachLine;
    /**
     * Stays null until an insurance checkbox is tapped, and is passed to the train order as it is.
     */
    private String insuranceId;
    private String insurancePrice;
    /**
     * Holds the train run time, first as a count of seconds from the bean and then as hour and
     * minute text.
     */
    private String runTime;
    /**
     * Insurance list view, looked up only for the train type, before the presenter call whose
     * callback fills it.
     */
    private RecyclerView recyclerView;
    /**
     * Number of riders currently in the list; zero makes the detail dialog refuse to open.
     */
    private int riderCount;
    /**
     * Contact fields exist only after the plane contact stub is inflated, so they are read only on
     * the plane path.
     */
    private EditText tv_contact_mobile;
    private EditText tv_contact_name;

    @Override
    protected AddRiderPresenter createPresenter() {
        return new AddRiderPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_ticket_fill_order;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // With no extras the type stays -1, no line is filled, and only the click listeners and
        // top bar are set up.
        Bundle bundle = getIntent().getExtras();
        // Registered before the rider chooser can post its list; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        recycle_rider_info = findViewById(R.id.recycle_rider_info);
        rl_add_rider = findViewById(R.id.rl_add_rider);
        rl_add_rider.setOnClickListener(this);
        TextView tv_start_time = findViewById(R.id.tv_start_time);
        TextView tv_start_station = findViewById(R.id.tv_start_station);
        TextView tv_end_station = findViewById(R.id.tv_end_station);
        TextView tv_ticket_price = findViewById(R.id.tv_ticket_price);
        TextView tv_ticket_count = findViewById(R.id.tv_ticket_count);
        TextView tv_set = findViewById(R.id.tv_set);
        LinearLayout ll_order_remind = findViewById(R.id.ll_order_remind);
        ll_order_remind.setOnClickListener(this);
        tv_rider_count = findViewById(R.id.tv_rider_count);
        // Hidden by default; train and plane reuse this view for run time and arrival time and
        // show it again, while the coach branch sets the tickets-left text but leaves it hidden.
        tv_ticket_count.setVisibility(View.GONE);
        if (bundle != null) {
            ticketType = bundle.getInt("normalType");
            if (ticketType == 0) {
                coachLine = (CoachLinesBean.CoachLine) bundle.getSerializable("data");
                if (coachLine != null) {
                    TextView tv_start_date = findViewById(R.id.tv_start_date);
                    // A departure value with exactly one space, such as "A B", puts A in the time
                    // view and B in the date view; any other shape shows only getDptTime.
                    String[] item = coachLine.getDptDateTime().split(" ");
                    if (item.length==2){
                        tv_start_time.setText(item[0]);
                        tv_start_date.setText(item[1]);
                    }else {
                        tv_start_time.setText(coachLine.getDptTime());
                    }
                    tv_ticket_price.setText("￥" + coachLine.getTicketPrice());
                    tv_start_station.setText(coachLine.getDptStation());
                    tv_end_station.setText(coachLine.getArrStation());
                    tv_ticket_count.setText(coachLine.getTicketLeft() + "张");
                }

                findViewById(R.id.tv_tool_num).setVisibility(View.GONE);
                findViewById(R.id.tv_set).setVisibility(View.GONE);
                ll_order_remind.setVisibility(View.VISIBLE);
            } else if (ticketType == 1) {
                trainLine = (Trainline) bundle.getSerializable("data");
                time = bundle.getString("time");
                ll_order_remind.setVisibility(View.VISIBLE);
                if (trainLine != null) {
                    TLogUtils.logE("xxx", trainLine.toString() + "------" + time);
                    findViewById(R.id.ll_BX).setVisibility(View.VISIBLE);
                    TextView tv_tool_num = findViewById(R.id.tv_tool_num);
                    tv_tool_num.setText(trainLine.getTrainNumber());
                    TextView tv_start_date = findViewById(R.id.tv_start_date);
                    tv_start_date.setText(trainLine.getStartTime());
                    tv_start_time.setText(time);
                    tv_start_station.setText(trainLine.getCurrentStartStationName());
                    tv_end_station.setText(trainLine.getCurrentEndStationName());
                    tv_set.setVisibility(View.VISIBLE);
                    // getChose is the index of the chosen seat in the seat list; its name and
                    // price fill the seat and price views.
                    tv_set.setText(trainLine.getTrainSeats().getTrainSeat().get(trainLine.getChose()).getSeatName());
                    tv_ticket_price.setText("￥" + trainLine.getTrainSeats().getTrainSeat().get(trainLine.getChose()).getSeatPrice());
                    runTime = trainLine.getRunTime();
                    // Converts seconds to hours and minutes with integer division, e.g. 9000 gives
                    // 9000/3600 = 2 hours and (9000 - 7200)/60 = 30 minutes, so "2时30分"; leftover
                    // seconds are dropped and a non-numeric value throws NumberFormatException.
                    runTime = Integer.valueOf(runTime) / 3600 + "时" + (Integer.valueOf(runTime) - (Integer.valueOf(runTime) / 3600 * 3600)) / 60 + "分";
                    tv_ticket_count.setText(runTime);
                    tv_ticket_count.setVisibility(View.VISIBLE);
                    recyclerView = (RecyclerView) findViewById(R.id.recycle_BX);

                    // The insurance list is requested only when a train line is present, after
                    // recyclerView is set, because the callback fills that view.
                    initBXRecycleView();
                }

            } else if (ticketType == 2) {
                TextView tv_tool_num = findViewById(R.id.tv_tool_num);
                TextView tv_start_date = findViewById(R.id.tv_start_date);
                findViewById(R.id.tv_remind).setVisibility(View.GONE);
                findViewById(R.id.img_detail).setVisibility(View.GONE);
                airline = (Airline) bundle.getSerializable("data");
                time = bundle.getString("time");
                //头部
                findViewById(R.id.ll_plain_title).setVisibility(View.VISIBLE);
                TextView tv_plain_company = findViewById(R.id.tv_plain_company);
                TextView tv_right_info = findViewById(R.id.tv_right_info);
                //航空公司
                tv_plain_company.setText(airline.getFlightCompanyName() + airline.getFlightNo());
                //航线
                tv_right_info.setText(airline.getOrgCityName().split("\\(")[0] + "——" + airline.getDstCityName().split("\\(")[0]);
                //飞机类型
                tv_tool_num.setText(airline.getPlaneType());
                //出发日期
                tv_start_time.setText(time);
                //出发时间
                tv_start_date.setText(airline.getDepTime());
                //出发地点
                tv_start_station.setText(airline.getOrgCityName());
                //终点站
                tv_end_station.setText(airline.getDstCityName());
                //票价
                tv_ticket_price.setText("￥" + airline.getAirSeats().getAirSeat().get(airline.getChose()).getParPrice() + "/人");
                //到达时间
                tv_ticket_count.setText(airline.getArriTime() + "到达");
                tv_ticket_count.setVisibility(View.VISIBLE);
                //机建燃油费
                ViewStub viewStub = findViewById(R.id.vs_plain_other_cost);
                // The layout must be set before inflate, and the inflated view is where the tax
                // text view is found.
                viewStub.setLayoutResource(R.layout.vs_plain_other_cost);
                View inflate = viewStub.inflate();
                TextView tv_plain_other_cost = inflate.findViewById(R.id.tv_plain_other_cost);
                // Adds the per-adult fuel and airport taxes, e.g. "50" and "20" give 70.0, which
                // is shown through the price string format.
                float other = Float.valueOf(airline.getAdultFuelTax()) + Float.valueOf(airline.getAdultAirportTax());
                tv_plain_other_cost.setText(String.format(getResources().getString(R.string.price), String.valueOf(other)));
                TextView tv_rider_nike_name = findViewById(R.id.tv_rider_nike_name);
                tv_rider_nike_name.setText("乘机人");
                //联系人信息
                ViewStub vs_plain_contact_person = findViewById(R.id.vs_plain_contact_person);
                // 将布局导入
                vs_plain_contact_person.setLayoutResource(R.layout.vs_plain_contact_people);
                // The contact fields only exist once this stub is inflated, which is why the plane
                // branch is the only one that assigns them.
                View inflate1 = vs_plain_contact_person.inflate();
                tv_contact_mobile = inflate1.findViewById(R.id.tv_contact_mobile);
                tv_contact_name = inflate1.findViewById(R.id.tv_contact_name);
                tv_set.setVisibility(View.VISIBLE);
                tv_set.setText(airline.getAirSeats().getAirSeat().get(airline.getChose()).getSeatMsg());
            }
        }
        // These listeners are set for every type; the remind view was hidden above for planes.
        findViewById(R.id.tv_remind).setOnClickListener(this);
        findViewById(R.id.tv_confirm_order).setOnClickListener(this);
        initTop();
    }

    /**
     * 获取保险列表
     */
    private void initBXRecycleView() {
        // The list comes back asynchronously through initInsruanceRecycleView.
        mPresenter.getBXList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order_remind:
                Bundle bundle = new Bundle();
                bundle.putInt("normalType", ticketType);
                IntentRouter.openOrderTicketRemindActivity(AddRiderActivity.this, bundle);
                break;
            case R.id.rl_add_rider:
                IntentRouter.openChoseRiderActivity(AddRiderActivity.this);
                break;
            case R.id.tv_confirm_order:
                confirmOrder();
                break;
            case R.id.tv_remind:
                // riderCount is zero until a rider event arrives or after every rider is deleted.
                if (riderCount == 0) {
                    hint("请先添加乘客");
                    return;
                }
                if (ticketType == 0) {
                    String price = coachLine.getTicketPrice();
                    // The dialog gets the unit price, a type code, the rider count and an empty
                    // insurance price; the plane type has no case here.
                    OrderDetailDialog orderDetailDialog = new OrderDetailDialog(this, price, "3", riderCount, "");
                    orderDetailDialog.show();
                } else if (ticketType == 1) {
                    // insurancePrice is still null if no insurance option has been chosen.
                    OrderDetailDialog orderDetailDialog = new OrderDetailDialog(this, trainLine.getTrainSeats().getTrainSeat().get(trainLine.getChose()).getSeatPrice(), "1", riderCount, insurancePrice);
                    orderDetailDialog.show();
                }
                break;
            case R.id.widget_top_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void confirmOrder() {
        // ids is null before any rider list is bound and empty after the last rider is removed.
        if (TextUtils.isEmpty(ids)) {
            hint("请选择乘客信息");
            return;
        }
        //联系信息不能为空
        if (ticketType==2){
            if (TextUtils.isEmpty(tv_contact_mobile.getText().toString().trim())||TextUtils.isEmpty(tv_contact_name.getText().toString().trim())){
                hint("请填写联系人信息");
                return;
            }
        }
        // Loading stays on until openTicketOrderDetailInfo calls showContent.
        mStatusLayoutManager.showLoading();
        // Only one line object is set by initView for a given type, so exactly one branch runs
        // when a line was passed.
        if (coachLine != null) {
            mPresenter.createOrder(coachLine.getStationCode(), coachLine.getCoachNO(), coachLine.getDptStation(), coachLine.getArrStation(), coachLine.getDptDateTime(), String.valueOf(getTicketUserId), ids, coachLine.getDeparture(), coachLine.getDestination());
        } else if (trainLine != null) {
            TLogUtils.logE("xxx", trainLine.getStartTime());
            mPresenter.getOrder2Train(trainLine.getCurrentStartStationName(), trainLine.getCurrentEndStationName(), time
                    , trainLine.getTrainNumber(), String.valueOf(getTicketUserId), ids, trainLine.getStartTime(), trainLine.getTrainSeats().getTrainSeat().get(trainLine.getChose()).getSeatName(), insuranceId, runTime);
        } else if (airline != null) {
            String price = airline.getAirSeats().getAirSeat().get(airline.getChose()).getParPrice();
            String airportTax = airline.getAdultAirportTax();
            String fuelTax = airline.getAdultFuelTax();
            // Taxes for one passenger, e.g. 50 + 20 gives 70.0, sent as text alongside the full
            // order total.
            double orderPrice = Double.parseDouble(airportTax) + Double.parseDouble(fuelTax);
            mPresenter.createOrder2Plain(tv_contact_mobile.getText().toString().trim(),tv_contact_name.getText().toString().trim(),ids, airline.getOrgCity(), airline.getDstCity(), time,
                    airline.getAirSeats().getAirSeat().get(airline.getChose()).getSeatCode(), airline.getFlightCompanyCode(), airline.getFlightNo(), airline.getFlightCompanyName(),
                    airline.getArriTime(), countTicketOrderPrice(price, airportTax, fuelTax, riderCount), airline.getOrgCityName().split("\\(")[0], airline.getDstCityName().split("\\(")[0], airline.getOrgCityName(), airline.getDstCityName()
            , airline.getDepTime(), price, String.valueOf(orderPrice), airline.getAirSeats().getAirSeat().get(airline.getChose()).getSeatMsg());
        }
    }

    /**
     * Returns (price + airport tax + fuel tax) times riderCount as text, e.g. "800", "50", "20"
     * with 2 riders gives 870 * 2 = "1740.0"; non-numeric input throws NumberFormatException.
     */
    public String countTicketOrderPrice(String price, String airportTax, String fuelTax, int riderCount) {
        double finalPrice = Double.valueOf(price) + Double.valueOf(airportTax) + Double.valueOf(fuelTax);
        finalPrice = finalPrice * riderCount;
        return String.valueOf(finalPrice);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void refreshView(List<DemandListBean> list) {
        // The plane type uses the chooser row layout with its checkbox hidden, and its collect
        // button opens the edit screen instead of changing the collector.
        if (ticketType == 2) {
            adapter = new BaseQuickAdapter<DemandListBean, BaseViewHolder>(R.layout.adapter_chose_rider, list) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, DemandListBean demandListBean) {
                    baseViewHolder.getView(R.id.checkbox).setVisibility(View.GONE);
                    baseViewHolder.setText(R.id.tv_mobile, demandListBean.getMobile());
                    baseViewHolder.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), demandListBean.getCardNum()));
                    baseViewHolder.setText(R.id.tv_name, demandListBean.getRealName());
                    baseViewHolder.addOnClickListener(R.id.tv_collect_ticket);
                    baseViewHolder.addOnClickListener(R.id.tv_delete);
                    baseViewHolder.addOnClickListener(R.id.tv_collect_ticket);
                    // ids is rebuilt from the whole list each time a row binds, so it follows the
                    // list the adapter is showing.
                    ids = getIds(list);
                }
            };
        } else {
            adapter = new BaseQuickAdapter<DemandListBean, BaseViewHolder>(R.layout.adapter_rider_info, list) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, DemandListBean demandListBean) {
                    baseViewHolder.setText(R.id.tv_mobile, demandListBean.getMobile());
                    baseViewHolder.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), demandListBean.getCardNum()));
                    baseViewHolder.setText(R.id.tv_name, demandListBean.getRealName());
                    // A false checked flag marks the current collector: checked rows show the
                    // set-as label and the unchecked row shows the current label, with contact
                    // wording for trains.
                    if (ticketType==1){
                        baseViewHolder.setText(R.id.tv_collect_ticket, demandListBean.isChecked() ? "设为联系人" : "当前联系人");
                    }else {
                        baseViewHolder.setText(R.id.tv_collect_ticket, demandListBean.isChecked() ? "设为取票人" : "当前取票人");
                    }
                    baseViewHolder.addOnClickListener(R.id.tv_delete);
                    baseViewHolder.addOnClickListener(R.id.tv_collect_ticket);
                    ids = getIds(list);
                }
            };
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_collect_ticket:
                        if (ticketType == 2) {
                            //编辑乘客信息
                            Bundle bundle = new Bundle();
                            bundle.putString("normalType", "edit");
                            // The bean is passed to the edit screen as a Serializable extra.
                            bundle.putSerializable("data", (Serializable) list.get(position));
                            IntentRouter.openAddOrEditActivity(AddRiderActivity.this, bundle);
                        } else {

                            //设为取票人
                            changeGetTicket(position, list);
                            adapter.notifyDataSetChanged();
                        }

                        break;
                    case R.id.tv_delete:
                        //删除此乘客
                        DemandListBean removed = list.remove(position);
                        riderCount = list.size();
                        tv_rider_count.setText("共" + list.size() + "人");
                        ids = getIds(list);
                        if (removed.getId() == getTicketUserId) {
                            if (list.isEmpty()) {
                                getTicketUserId = -1;
                            } else {
                                changeGetTicket(0, list);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        break;
                }
            }
        });
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        recycle_rider_info.setLayoutManager(manager);
        recycle_rider_info.setAdapter(adapter);
    }

    /**
     * 车票详情
     */
    @Override
    public void openTicketOrderDetailInfo(String orderNo) {
        // Ends the loading state started in confirmOrder.
        mStatusLayoutManager.showContent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        // Plane orders go to the pay screen with type 8 and close this screen, while other types
        // open the order info screen and keep this one on the back stack.
        if (ticketType == 2) {
            bundle.putSerializable("data", airline);
            bundle.putInt("normalType", 8);
            bundle.putString("time", time);
            IntentRouter.openDemandPayActivity(AddRiderActivity.this, bundle);
            finish();
        } else {
            bundle.putInt("normalType", ticketType);
            IntentRouter.openTickOrderInfo(AddRiderActivity.this, bundle);
        }

    }

    /**
     * 车票保险
     *
     * @param bxList
     */
    @Override
    public void initInsruanceRecycleView(InsuranceBean bxList) {
        // Each item is shown with its name, price and a checkbox, and the checked state comes from
        // its chose flag.
        List<InsuranceBean.Items> list = bxList.getItems();
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<InsuranceBean.Items, BaseViewHolder>(R.layout.adapter_insurance_list, list) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, InsuranceBean.Items items) {
                // Strips digits and "元" from the name, e.g. "意外险20元" becomes "意外险".
                String itemName = items.getItemName().replaceAll("\\d+", "").replace("元", "");
                baseViewHolder.setText(R.id.tv_info, itemName);
                baseViewHolder.setText(R.id.tv_price, items.getPrice());
                // The count uses the rider adapter's size, so rows bound before any rider event
                // show no count.
                if (adapter != null)
                    baseViewHolder.setText(R.id.tv_count, "x" + adapter.getData().size() + "分");
                SmoothCheckBox smoothCheckBox = baseViewHolder.getView(R.id.checkBox);
                smoothCheckBox.setChecked(items.isChose());
                baseViewHolder.addOnClickListener(R.id.checkBox);
            }
        };
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkBox:

                        // Single choice: every item is cleared, then the tapped one is set and its
                        // id and price are stored for the order and the detail dialog.
                        for (InsuranceBean.Items i : list) {
                            i.setChose(false);
                        }
                        list.get(position).setChose(true);
                        baseQuickAdapter.notifyDataSetChanged();
                        insuranceId = list.get(position).getItemId();
                        insurancePrice = list.get(position).getPrice();
                        break;
                }
            }
        });
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * Sets checked to false only at position, storing that rider's id as the collector, and true
     * everywhere else, e.g. position 1 of 3 gives true, false, true.
     */
    public void changeGetTicket(int position, List<DemandListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setChecked(false);
                getTicketUserId = list.get(i).getId();
            } else {
                list.get(i).setChecked(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<DemandListBean> demandListBeanList) {
        TLogUtils.logE("xxx", "List<DemandListBean>");
        if (demandListBeanList == null)
            return;
        // Keeps only checked entries in the posted list itself; i-- after a removal makes the loop
        // look again at the element that shifted into index i.
        for (int i = 0; i < demandListBeanList.size(); i++) {
            if (demandListBeanList.get(i).isChecked())
                continue;
            demandListBeanList.remove(i);
            i--;
        }
        // The first kept rider becomes the collector, marked by setting checked to false.
        if (demandListBeanList.size() > 0) {
            demandListBeanList.get(0).setChecked(false);
            getTicketUserId = demandListBeanList.get(0).getId();
            tv_rider_count.setText("共" + demandListBeanList.size() + "人");
        } else if (demandListBeanList.size() == 0) {
            tv_rider_count.setText("共" + demandListBeanList.size() + "人");
        }
        riderCount = demandListBeanList.size();
        // The same list object becomes the adapter data, so later deletions act on the posted
        // list.
        refreshView(demandListBeanList);
    }

    /**
     * event 消息
     *
     * @param s
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        // The string "order" submits the order the same way as the confirm button.
        if (s.equals("order")) {
            confirmOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no further events reach this finished activity.
        EventBus.getDefault().unregister(this);
    }

    public void initTop() {
        // Sets up the shared top bar; its back view uses the same click listener and finishes the
        // activity.
        TextView titleView = (TextView) findViewById(R.id.widget_top_title);
        ImageView backView = (ImageView) findViewById(R.id.widget_top_back);
        titleView.setTextColor(getResources().getColor(R.color.text_color));
        titleView.setText("乘客信息");
        backView.setOnClickListener(this);
    }

    /**
     * Joins rider ids with commas, e.g. ids 3, 7 and 9 give "3,7,9"; an empty list gives an empty
     * string.
     */
    public synchronized String getIds(List<DemandListBean> list) {
        StringBuilder str = new StringBuilder();
        str.setLength(0);
        for (DemandListBean str1 : list) {
            if (str.length() == 0) {
                str.append(str1.getId());
            } else {
                str.append(",");
                str.append(str1.getId());
            }
        }
        return str.toString();
    }
}
