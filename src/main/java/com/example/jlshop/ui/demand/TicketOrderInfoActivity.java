/*
 * Shows the detail page for one bus, train or flight ticket order and lets the user pay for it,
 * cancel it or ask for a refund on single tickets. initData reads the order number and ticket type
 * from the launching intent and asks TicketOrderInfoPresenter for the order. The presenter answers
 * through refreshView, which fills the header, the route and the order fields, and then builds the
 * passenger list for that ticket type. The bottom buttons and the title follow the order state.
 * Button clicks go back to the presenter (cancel, refund) or open the pay screen through
 * IntentRouter.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.ticket.TicketOrderInfoContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.presenter.tickets.TicketOrderInfoPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TicketOrderInfoActivity extends BaseActivity<TicketOrderInfoPresenter> implements TicketOrderInfoContract.View, View.OnClickListener {

    private ImageView img_ticket_type;
    private TextView tv_ticket_type, tv_price, tv_start_time, tv_start_station, tv_end_station, tv_ticket_price, tv_rider_count,
            tv_order_type, tv_order_create_time, tv_order_no, tv_count_down, tv_cancel_order, tv_pay, tv_price_exp, tv_title, tv_set;
    /**
     * One list for every ticket type; each initRecycleView2… method replaces its layout manager
     * and adapter.
     */
    private RecyclerView recycle_view;

    /**
     * Taken from the intent extras in initData and sent to the presenter for loading, cancelling
     * and paying.
     */
    private String orderNo;

    /**
     * Stays -1 only when the intent has no extras. In that case the type-specific parts of
     * refreshView and onClick are skipped.
     */
    private int ticketType = -1;

    /**
     * Loading animation, shown only while the order state is "0".
     */
    private GifImageView gifImageView;

    @Override
    protected int getLayoutView() {

        // Layout read by BaseActivity before initView runs, so every findViewById below depends on
        // it.
        return R.layout.activity_ticket_ordeer_info;
    }

    /**
     * Handles the back arrow, the cancel/delete text and the pay text. The cancel listener is only
     * set in refreshView, so it does nothing before the order has loaded.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.tv_cancel_order:
                // The same view serves two actions, chosen by its current label. refreshView
                // changes the label to "删除订单" for state "9".
                if (((TextView) v).getText().equals("取消订单")) {
                    mPresenter.cancleOrder(orderNo);
                }
                else  if (((TextView) v).getText().equals("删除订单")) {
                    hint("订单已取消！");
                }

                break;
            case R.id.tv_pay:
                // The pay screen gets the order number and a normalType chosen from ticketType.
                // For example, a flight (2) sends 8. A ticketType outside 0–2 sends no normalType
                // at all.
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                // 0 = bus, 1 = train, 2 = flight
                switch (ticketType) {
                    case 2:
                        bundle.putInt("normalType", 8);
                        break;
                    case 1:
                        bundle.putInt("normalType", 7);
                        break;
                    case 0:
                        bundle.putInt("normalType", 6);
                        break;
                }
                // This page closes right after the pay screen opens, so returning from payment
                // does not land back here.
                IntentRouter.openDemandPayActivity(TicketOrderInfoActivity.this, bundle);
                finish();
                break;
        }
    }

    TicketOrderBean ticketOrderBean;

    @Override
    protected TicketOrderInfoPresenter createPresenter() {
        return new TicketOrderInfoPresenter();
    }

    @Override
    protected void initView() {
        // The title view is kept in a field because refreshView rewrites its text from the order
        // state.
        tv_title = ((TextView) findViewById(R.id.widget_top_title));
        ImageView iv_back = (ImageView) findViewById(R.id.widget_top_back);
        iv_back.setOnClickListener(this);

        tv_ticket_type = (TextView) findViewById(R.id.tv_ticket_type);
        img_ticket_type = (ImageView) findViewById(R.id.img_ticket_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_exp = (TextView) findViewById(R.id.tv_price_exp);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_station = (TextView) findViewById(R.id.tv_start_station);
        tv_end_station = (TextView) findViewById(R.id.tv_end_station);

        tv_ticket_price = (TextView) findViewById(R.id.tv_ticket_price);
        // Hidden by default. The train and flight branches of refreshView show it again with the
        // run time, and the bus branch leaves it hidden.
        findViewById(R.id.tv_ticket_count).setVisibility(View.GONE);
        tv_rider_count = (TextView) findViewById(R.id.tv_rider_count);

        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);

        tv_count_down = (TextView) findViewById(R.id.tv_count_down);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        // The pay listener is set here, but the cancel listener waits until data has arrived.
        tv_pay.setOnClickListener(this);
        LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        gifImageView = (GifImageView) findViewById(R.id.load_gif);
    }

    @Override
    protected void initData() {
        // With no extras nothing is requested, and the loading state is never shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
            // getInt returns 0 when the key is missing, so a bundle without normalType is treated
            // as a bus order.
            ticketType = bundle.getInt("normalType");

            // The request is asynchronous. The presenter later calls refreshView, which ends by
            // calling showContent to replace the loading state shown next.
            mPresenter.getOrderDetail(orderNo);
            mStatusLayoutManager.showLoading();
        }
    }

    @Override
    public void refreshView(TicketOrderBean bean) {
        // The same list feeds the passenger adapter and the rider count, so its size matters for
        // both.
        List<TicketOrderBean.TicketOrders> ticketOrders = bean.getTicketOrders();
        tv_ticket_type.setText(bean.getCategory());
        // The icon is picked from the category text, while the sections further down are picked
        // from ticketType in the intent. A category not listed here keeps the default image. A
        // null category would throw, because a switch on a null String raises
        // NullPointerException.
        switch (bean.getCategory()) {
            case "汽车票":
                img_ticket_type.setImageResource(R.drawable.order_icon_car);
                break;
            case "火车票":
                img_ticket_type.setImageResource(R.drawable.order_icon_train);
                break;
            case "飞机票":
                img_ticket_type.setImageResource(R.drawable.order_icon_plain);
                break;
        }

        tv_price.setText(bean.getTotalPayCash());
        // Default price line. The train branch below overwrites it with the insurance format.
        tv_price_exp.setText(String.format(getResources().getString(R.string.ticket_price), bean.getTotalPayCash()));
        tv_start_station.setText(bean.getStartStation());
        tv_end_station.setText(bean.getRecevieStation());

        // The start time is split on a single space. An input "A B" gives two parts; any other
        // count of parts shows the raw value unchanged.
        String[] time = bean.getStartTime().split(" ");
        TextView tv_tool_num = (TextView) findViewById(R.id.tv_tool_num);
        TextView tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        if (time.length == 2) {
            // When a train number is present, the two parts go to separate time and date views and
            // the number fills tv_tool_num.
            if (!TextUtils.isEmpty(bean.getTrainNo())) {
                tv_tool_num.setText(bean.getTrainNo());
                tv_start_time.setText(time[0]);
                tv_start_date.setText(time[1]);
            } else {
                // Without a train number, both parts are stacked on two lines in the time view.
                tv_start_time.setText(time[0] + "\n" + time[1]);
            }

        } else {
            tv_start_time.setText(bean.getStartTime());
        }



        // Type-specific sections. A ticketType outside 0–2 gets no passenger list, because none of
        // the initRecycleView2… methods runs.
        switch (ticketType) {
            // Flight: shows the airline row and the contact row, the seat class of the first
            // passenger and the run time, then the flight passenger list.
            case 2:
                ((LinearLayout) findViewById(R.id.ll_plain_title)).setVisibility(View.VISIBLE);
                TextView tv_plain_company = (TextView) findViewById(R.id.tv_plain_company);
                TextView tv_right_info = (TextView) findViewById(R.id.tv_right_info);
                tv_plain_company.setText(bean.getPlanType());
                tv_right_info.setText(bean.getTitle());

                ((LinearLayout) findViewById(R.id.ll_contact_persion)).setVisibility(View.VISIBLE);
                TextView tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
                // The contact row is filled from the contact telephone field.
                tv_contact_name.setText(bean.getContactTel());

                tv_set = (TextView) findViewById(R.id.tv_set);
                tv_set.setVisibility(View.VISIBLE);
                // Guarded so an empty passenger list does not throw on get(0). The adapter may
                // later overwrite this text when rows bind.
                if (bean.getTicketOrders().size() > 0) {
                    tv_set.setText(getSetType(bean.getTicketOrders().get(0).getSeatType()));
                }

                TextView tv_ticket_count = (TextView) findViewById(R.id.tv_ticket_count);
                tv_ticket_count.setVisibility(View.VISIBLE);
                tv_ticket_count.setText(bean.getRunTime());
                TLogUtils.logE("xxx", bean.getRunTime());

                initRecycleView2PlainTicket(ticketOrders);
                break;
            case 1:
                // Train: two format arguments are used, the insurance price and the number of
                // passengers.
                tv_price_exp.setText(String.format(getResources().getString(R.string.insurs_price), bean.getInsurance_price(), bean.getTicketOrders().size()));

                tv_set = (TextView) findViewById(R.id.tv_set);
                tv_set.setVisibility(View.VISIBLE);
                if (bean.getTicketOrders().size() > 0) {
                    tv_set.setText(getSetType(bean.getTicketOrders().get(0).getSeatType()));
                }

                TextView tv_ticket_count_1 = (TextView) findViewById(R.id.tv_ticket_count);
                tv_ticket_count_1.setVisibility(View.VISIBLE);
                tv_ticket_count_1.setText(bean.getRunTime());
                // tv_set is assigned above before this call, so the adapter's null check on tv_set
                // passes for train orders.
                initRecycleView2TrainTicket(ticketOrders);
                break;
            // Bus: the train number and seat views are hidden, and tv_set is not assigned here.
            case 0:
                initRecycleView2BusTicket(ticketOrders);
                findViewById(R.id.tv_tool_num).setVisibility(View.GONE);
                findViewById(R.id.tv_set).setVisibility(View.GONE);
                break;
        }

        tv_ticket_price.setText(String.format(getResources().getString(R.string.price), bean.getTotalPayCash()));
        // The rider count is the number of ticket rows, for example 3 entries give 3.
        tv_rider_count.setText(String.format(getResources().getString(R.string.rider_count), ticketOrders.size()));


        tv_order_type.setText(bean.getCategory());
        tv_order_create_time.setText(bean.getCtime());
        tv_order_no.setText(bean.getOrderno());

        // Registered only now, so the cancel/delete action is tied to loaded order data.
        tv_cancel_order.setOnClickListener(this);

        // The order state controls the title, the buttons and the loading animation. A state not
        // listed here leaves them as the layout inflated them.
        switch (bean.getState()) {
            // State "0" hides both buttons and shows the animation while the order is still being
            // booked.
            case "0":
                tv_title.setText("预定中");
                tv_title.setTextColor(getResources().getColor(R.color.text_color));

                tv_pay.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);

                gifImageView.setVisibility(View.VISIBLE);

                break;
            case "1":
                tv_title.setText("已完成");
                tv_title.setTextColor(getResources().getColor(R.color.text_color));

                tv_pay.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);

                gifImageView.setVisibility(View.GONE);
                break;
            case "2":
                tv_title.setText("预定成功，待支付");
                tv_title.setTextColor(getResources().getColor(R.color.text_color));
                // Only state "2" shows the pay button, so payment is offered only for booked,
                // unpaid orders.
                tv_pay.setVisibility(View.VISIBLE);
                tv_cancel_order.setVisibility(View.VISIBLE);

                gifImageView.setVisibility(View.GONE);
                break;
            // State "9" relabels the cancel view, which switches onClick to the hint branch, and
            // shows the remark from the order.
            case "9":
                tv_title.setText("已取消");
                tv_title.setTextColor(getResources().getColor(R.color.text_color));

                tv_pay.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_cancel_order.setText("删除订单");

                gifImageView.setVisibility(View.GONE);

                TextView tv_remark = (TextView) findViewById(R.id.tv_remark);
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(bean.getRemark());
                TLogUtils.logE("xxx", tv_remark);
                break;
        }


        // Swaps the loading state started in initData for the content.
        mStatusLayoutManager.showContent();
    }

    /**
     * Bus passenger list: the name, telephone and formatted ID card number for each rider.
     */
    public void initRecycleView2BusTicket(List<TicketOrderBean.TicketOrders> ticketOrders) {
        BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder> adapter = new BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder>(R.layout.adapter_rider_info, ticketOrders) {

            @Override
            protected void convert(BaseViewHolder helper, TicketOrderBean.TicketOrders item) {
                helper.setText(R.id.tv_name, item.getPassengerName());
                helper.setText(R.id.tv_mobile, item.getPassengerTel());
                helper.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), item.getIdcardNo()));
                // The collect-ticket mark is hidden only when the flag is exactly "0". The flag
                // must be non-null, because equals is called on it.
                helper.getView(R.id.tv_collect_ticket).setVisibility(item.getIs_contactName().equals("0") ? View.GONE : View.VISIBLE);
                helper.addOnClickListener(R.id.tv_delete);
                // The delete view is registered for clicks but hidden on every row. The click
                // handler below has no action for it.
                helper.setVisible(R.id.tv_delete, false);

            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        break;
                }
            }
        });
        // Each list builder sets a fresh layout manager and adapter, so only the last call to run
        // decides what the list shows.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(TicketOrderInfoActivity.this);
        recycle_view.setLayoutManager(linearLayoutManager);
        recycle_view.setAdapter(adapter);
    }

    /**
     * Train passenger list: one row per ticket, with a per-ticket status and a refund button that
     * is live only in state "1".
     */
    public void initRecycleView2TrainTicket(List<TicketOrderBean.TicketOrders> ticketOrders) {
        BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder> adapter = new BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder>(R.layout.adapter_train_rider_info, ticketOrders) {

            @Override
            protected void convert(BaseViewHolder helper, TicketOrderBean.TicketOrders item) {
                String seatInfo = item.getSeatInfo();
                // Splits the seat info on "车次". For example, "X车次:Y" gives s[1] = ":Y", shown as
                // "Y". Without exactly one marker, the whole string is shown.
                String[] s = seatInfo.split("车次");
                if (s.length == 2) {
                    helper.setText(R.id.tv_train_no, s[1].replace(":", ""));
                } else {
                    helper.setText(R.id.tv_train_no, item.getSeatInfo());
                }

                helper.setText(R.id.tv_name, item.getPassengerName());
                helper.setText(R.id.tv_set_type, getSetType(item.getSeatType()));
                // Each bound row writes its seat type into the header view, so the header ends up
                // showing the last row bound.
                if (tv_set != null) {
                    tv_set.setText(getSetType(item.getSeatType()));
                }
                // The train price is shown without the currency sign that the flight list adds.
                helper.setText(R.id.tv_price, item.getSalePrice());
                helper.setText(R.id.tv_mobile, item.getPassengerTel());
                helper.setText(R.id.tv_id, item.getIdcardNo());
                helper.setText(R.id.tv_order_no, item.getOrderNo());
                helper.setText(R.id.tv_ins_no, item.getInsurancePolicyNo());

                String state = item.getState();
                TLogUtils.logE("xxx", state);
                helper.addOnClickListener(R.id.btn_more);

                // The status row is made visible for every ticket before the state switch fills
                // it. Unknown states keep whatever the recycled row last showed.
                helper.getView(R.id.ll_order_status).setVisibility(View.VISIBLE);
                // A null item state would throw here, because a switch on a null String raises
                // NullPointerException.
                switch (state) {
                    case "1":
                        helper.setText(R.id.tv_status, "出票成功");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.green));
                        helper.setVisible(R.id.btn_more, true);
                        helper.setTextColor(R.id.btn_more, getResources().getColor(R.color.red_1));
                        helper.setBackgroundRes(R.id.btn_more, R.drawable.stroke_radius5_red_1);
                        helper.setText(R.id.btn_more, "退款");
                        break;
                    case "6":
                        helper.setText(R.id.tv_status, "退票中");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "7":
                        helper.setText(R.id.tv_status, "退票失败");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "9":
                        helper.setText(R.id.tv_status, "出票失败");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "10":

                        helper.setText(R.id.tv_status, "已退票");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "11":
                        helper.setText(R.id.tv_status, "已退款");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setTextColor(R.id.btn_more, getResources().getColor(R.color.text_color));
                        helper.setBackgroundRes(R.id.btn_more, R.drawable.stroke_radius5_gray);
                        helper.setText(R.id.btn_more, "退款");
                        // In the train list a refunded ticket hides its button. The flight list
                        // hides it too.
                        helper.setVisible(R.id.btn_more, false);
                        break;
                }

            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_more:
                        // Both checks are needed: state "11" also labels the button "退款" but hides
                        // it, so only a visible button from state "1" sends a request.
                        if (view.getVisibility() == View.VISIBLE && ((Button) view).getText().equals("退款")) {
                            // position indexes the same list passed to the adapter, so it selects
                            // the clicked ticket. The train refund is sent with type "7".
                            mPresenter.cancleUserTicketOrder(ticketOrders.get(position).getOrderNo(), "7");
                        }
                        break;
                }
            }
        });
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(TicketOrderInfoActivity.this);
        recycle_view.setLayoutManager(linearLayoutManager);
        recycle_view.setAdapter(adapter);
    }

    /**
     * Flight passenger list: reuses the train row layout but hides the train number and insurance
     * policy views.
     */
    public void initRecycleView2PlainTicket(List<TicketOrderBean.TicketOrders> ticketOrders) {
        BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder> adapter = new BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder>(R.layout.adapter_train_rider_info, ticketOrders) {

            @Override
            protected void convert(BaseViewHolder helper, TicketOrderBean.TicketOrders item) {
                // The view is hidden on every bind, so recycled rows never show a stale train
                // number.
                helper.getView(R.id.tv_train_no).setVisibility(View.GONE);

                helper.setText(R.id.tv_name, item.getPassengerName());
                helper.setText(R.id.tv_set_type, getSetType(item.getSeatType()));
                if (tv_set != null) {
                    tv_set.setText(getSetType(item.getSeatType()));
                }
                // The flight price gets a "￥" prefix.
                helper.setText(R.id.tv_price, "￥" + item.getSalePrice());
                helper.setText(R.id.tv_mobile, item.getPassengerTel());
                helper.setText(R.id.tv_id, item.getIdcardNo());
                helper.setText(R.id.tv_order_no, item.getOrderNo());
                // The insurance policy number is not shown for flights.
                helper.getView(R.id.tv_ins_no).setVisibility(View.GONE);

                String state = item.getState();
                helper.addOnClickListener(R.id.btn_more);

                helper.getView(R.id.ll_order_status).setVisibility(View.VISIBLE);
                switch (state) {
                    case "1":
                        helper.setText(R.id.tv_status, "出票成功");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.green));
                        helper.setVisible(R.id.btn_more, true);
                        helper.setTextColor(R.id.btn_more, getResources().getColor(R.color.red_1));
                        helper.setBackgroundRes(R.id.btn_more, R.drawable.stroke_radius5_red_1);
                        helper.setText(R.id.btn_more, "退款");
                        break;
                    case "6":
                        helper.setText(R.id.tv_status, "退票中");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "7":
                        helper.setText(R.id.tv_status, "退票失败");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "9":
                        helper.setText(R.id.tv_status, "出票失败");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "10":

                        helper.setText(R.id.tv_status, "已退票");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setVisible(R.id.btn_more, false);
                        break;
                    case "11":
                        helper.setText(R.id.tv_status, "已退款");
                        helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.red_1));
                        helper.setTextColor(R.id.btn_more, getResources().getColor(R.color.text_color));
                        helper.setBackgroundRes(R.id.btn_more, R.drawable.stroke_radius5_gray);
                        helper.setText(R.id.btn_more, "退款");
                        // Hidden, so a click cannot send another refund request.
                        helper.setVisible(R.id.btn_more, false);
                        break;
                }

            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_more:
                        if (view.getVisibility() == View.VISIBLE && ((Button) view).getText().equals("退款")) {
                            // The same refund request as the train list, but sent with type "8".
                            mPresenter.cancleUserTicketOrder(ticketOrders.get(position).getOrderNo(), "8");
                        }
                        break;
                }
            }
        });
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(TicketOrderInfoActivity.this);
        recycle_view.setLayoutManager(linearLayoutManager);
        recycle_view.setAdapter(adapter);
    }

    /**
     * Converts a seat code to its display text. For example, "11" gives "经济舱". A code not listed
     * returns null, and a null code throws in the switch.
     */
    public String getSetType(String type) {
        String set = null;
        switch (type) {
            case "0":
                set = "二等座";
                break;
            case "1":
                set = "一等座";
                break;
            case "2":
                set = "特等座";
                break;
            case "3":
                set = "商务座";
                break;
            case "4":
                set = "无座";
                break;
            case "5":
                set = "硬座";
                break;
            case "6":
                set = "软座";
                break;
            case "7":
                set = "硬卧";
                break;
            case "8":
                set = "软卧";
                break;
            case "9":
                set = "高级软卧";
                break;
            case "10":
                set = "火车其他座";
                break;
            case "11":
                set = "经济舱";
                break;
            case "12":
                set = "头等舱";
                break;
            case "21":
                set = "汽车座位";
                break;
        }
        return set;
    }

    /**
     * Formats a remaining time in seconds as minutes and seconds. For example, 125 gives minute 2
     * and second 5.
     */
    public void countDown(int times) {
        int second = times % 60;
        int minute = times / 60;
        tv_count_down.setText(String.format(getResources().getString(R.string.ticket_count_down), minute, second));
    }

    /**
     * Parses dateStr with the given pattern, prints the stack trace on a ParseException and
     * returns nothing.
     */
    public void string2Date(String dateStr) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
        try {
            date = sdf.parse(dateStr);
            date.getTime();

            date = new Date(System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String s) {
    }

    @Override
    public void showNetError() {
    }
}
