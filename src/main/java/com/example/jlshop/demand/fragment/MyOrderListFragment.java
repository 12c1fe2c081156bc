/*
 * Shows one paged list of orders, filtered by a type and a status taken from the arguments that
 * newInstance stores. initView asks the presenter for page 1, and the presenter answers through
 * setViewData, which builds a new adapter on page 1 and appends on later pages. showError and
 * showNetError stop the refresh spinner and undo a failed load-more. The page field is shared by
 * swipe refresh, refresh and the adapter's load-more listener, each of which sets or advances it
 * before calling getMyOrderDetail.
 */
package com.example.jlshop.demand.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseFragment;
import com.example.jlshop.demand.contract.MyOrderListFragmentContract;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;
import com.example.jlshop.demand.presenter.MyOrderListFragmentPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderListFragment extends BaseFragment<MyOrderListFragmentPresenter> implements MyOrderListFragmentContract.View,View.OnClickListener {

    private RecyclerView recycleView_order_list;
    /**
     * Every request parses this with Integer.valueOf, so it must be a decimal integer string.
     */
    private String orderStatus;
    /**
     * Type filter sent with each request; refresh replaces it, so later load-more pages use the
     * new type.
     */
    private String orderTyep;
    /**
     * Last page requested; load-more raises it before the request and failLoadMore lowers it if
     * that request fails.
     */
    private int page = 1;
    /**
     * Replaced by getAdapter on every page-1 result and null until then, which failLoadMore
     * checks.
     */
    private BaseQuickAdapter baseQuickAdapter;
    private SwipeRefreshLayout refresh_order_list;
    private LinearLayout ll_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected MyOrderListFragmentPresenter createPresenter() {
        return new MyOrderListFragmentPresenter();
    }

    @Override
    protected void initView(View contentView) {
        // Both keys are read from the arguments set by newInstance.
        Bundle bundle = getArguments();
        orderStatus = bundle.getString("status");
        orderTyep = bundle.getString("normalType");
        refresh_order_list = contentView.findViewById(R.id.refresh_order_list);
        refresh_order_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 so that setViewData rebuilds the list
                // instead of appending to it.
                page = 1;
                mPresenter.getMyOrderDetail(orderTyep, Integer.valueOf(orderStatus),page);
            }
        });
        recycleView_order_list = (RecyclerView)contentView.findViewById(R.id.recycleView_order_list);
        mStatusLayoutManager.showLoading();
        mPresenter.getMyOrderDetail(orderTyep,Integer.valueOf(orderStatus),page);
        ll_no_data = contentView.findViewById(R.id.ll_no_data);
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reloads page 1 for a new type; the request uses normalType directly, and the field is
     * updated afterwards so later swipe refreshes and load-more pages ask for the same type.
     */
    public void refresh(String normalType){
        page = 1;
        mPresenter.getMyOrderDetail(normalType,Integer.valueOf(orderStatus), 1);
        orderTyep = normalType;
    }
    /**
     * Both error callbacks end the swipe-refresh spinner and roll back a failed load-more; the
     * message itself is not shown.
     */
    @Override
    public void showError(String errorMsg) {
        refresh_order_list.setRefreshing(false);
        failLoadMore();
    }

    @Override
    public void showNetError() {
        refresh_order_list.setRefreshing(false);
        failLoadMore();
    }

    /**
     * Undoes the increment made by the load-more listener, so a failed request for page 3 sets
     * page back to 2 and the next load-more asks for 3 again. A failure on page 1, or before any
     * adapter exists, leaves page unchanged.
     */
    private void failLoadMore() {
        if (page > 1 && baseQuickAdapter != null) {
            page--;
            baseQuickAdapter.loadMoreFail();
        }
    }


    /**
     * Stores the type under normalType and the status under status, the keys initView reads back.
     */
    public static MyOrderListFragment newInstance(String normalType, String status) {
        MyOrderListFragment myPropertyFragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("normalType", normalType);
        bundle.putString("status", status);
        myPropertyFragment.setArguments(bundle);
        return myPropertyFragment;
    }

    /**
     * Builds a new adapter over data and wires its child-click and load-more listeners; the
     * load-more listener is bound to recycleView_order_list, so initView must have run first.
     */
    public void getAdapter(final List<MyOrderDetailBean.Orderlist> data) {
         baseQuickAdapter = new BaseQuickAdapter<MyOrderDetailBean.Orderlist, BaseViewHolder>(R.layout.adapter_my_order_detail, data) {
            @Override
            protected void convert(BaseViewHolder helper, MyOrderDetailBean.Orderlist item) {

                helper.setText(R.id.tv_order_no,item.getCategory());
                // A pay_type of "1" gets the paid label in the normal text colour; any other value
                // gets the other label in red.
                helper.setText(R.id.tv_order_status,item.getPay_type().equals("1")?"已付款":"待付款");
                TLogUtils.logE("xxx",item.getPay_type());
                helper.setTextColor(R.id.tv_order_status,item.getPay_type().equals("1")?getResources().getColor(R.color.text_color):getResources().getColor(R.color.red_1));
                // add_time is a timestamp string in seconds, turned into text by stampToDate.
                helper.setText(R.id.tv_create_time,stampToDate(item.getAdd_time()));


                View layout_ticket = helper.getView(R.id.layout_ticket);
                View layout_other = helper.getView(R.id.layout_other);
                MyOrderDetailBean.DetailInfo detailInfo = item.getDetailInfo();
                // Types 1 to 5 and 9 fill layout_other, and types 6 to 8 fill layout_ticket; any
                // other type leaves the visibility of both layouts unchanged.
                switch (item.getType()){
                    case "3":
                    case "4":
                    case "5":
                        layout_other.setVisibility(View.VISIBLE);
                        layout_ticket.setVisibility(View.GONE);
                        helper.getView(R.id.tv_img).setVisibility(View.GONE);
                        helper.setText(R.id.tv_left, String.format(getResources().getString(R.string.count_info),detailInfo.getRechargeAccount()));
                        helper.setText(R.id.tv_right, String.format(getResources().getString(R.string.price),item.getMoney()));
                        helper.setText(R.id.tv_middle, detailInfo.getReal_name());
                        break;
                    case "1":
                    case "2":
                    case "9":
                        layout_other.setVisibility(View.VISIBLE);
                        layout_ticket.setVisibility(View.GONE);
                        ImageView tv_img = helper.getView(R.id.tv_img);
                        // The left text is set to the recharge account here; for types 1 and 2 it
                        // is replaced below by the mobile number.
                        helper.setText(R.id.tv_left, String.format(getResources().getString(R.string.count_info),detailInfo.getRechargeAccount()));
                        helper.setText(R.id.tv_right, String.format(getResources().getString(R.string.price),item.getMoney()));
                        if (item.getType().equals("9")){
                            // The image is shown only for fuel cards; other branches hide it.
                            tv_img.setVisibility(View.VISIBLE);
                            tv_img.setImageResource(detailInfo.getCard_type().equals("0")?R.drawable.recharge_fuel_0:R.drawable.recharge_fuel_1);
                        }else {
                            tv_img.setVisibility(View.GONE);
                            helper.setText(R.id.tv_left, String.format(getResources().getString(R.string.count_info), detailInfo.getMobile()));
                        }
                        break;
                    case "6":
                    case "7":
                    case "8":
                        layout_other.setVisibility(View.GONE);
                        layout_ticket.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_tool_num, detailInfo.getTrainNo());
                        // A start time with exactly one space is shown in two views: "A B" puts A
                        // in tv_start_time and B in tv_start_date, while any other split shows the
                        // whole string in tv_start_time.
                        String[] time = detailInfo.getStartTime().split(" ");

                        if (time.length == 2){
                            helper.setText(R.id.tv_start_time, time[0]);
                            helper.setText(R.id.tv_start_date, time[1]);
                        }else {
                            helper.setText(R.id.tv_start_time, detailInfo.getStartTime());
                        }
                        helper.setText(R.id.tv_start_station, detailInfo.getStartStation());
                        helper.setText(R.id.tv_end_station, detailInfo.getRecevieStation());
                        // getSetType turns the seat code into a label; an unknown code yields
                        // null.
                        helper.setText(R.id.tv_set, getSetType(detailInfo.getSeatType()));
                        helper.setText(R.id.tv_ticket_price, "￥" + detailInfo.getTotalSalePrice());
                        helper.setText(R.id.tv_ticket_count, detailInfo.getRunTime());
                        break;
                }
                // A second pass over the type code sets the row icon; unknown codes leave the icon
                // as it was.
                ImageView img = helper.getView(R.id.img_type_icon);
                switch (item.getType()){
                    case "3":
                        //"水费"
                        img.setImageResource(R.drawable.order_icon_water);
                        break;
                    case "4":
                        //"电费"
                        img.setImageResource(R.drawable.order_icon_electricity);
                        break;
                    case "5":
                        //"燃气费"
                        img.setImageResource(R.drawable.order_icon_fire);
                        break;
                    case "1":
                        //"话费"
                        img.setImageResource(R.drawable.order_icon_phone);
                        break;
                    case "2":
                        //"流量充值"
                        img.setImageResource(R.drawable.order_icon_flow);
                        break;
                    case "9":
                        //"加油卡"
                        img.setImageResource(R.drawable.order_icon_fuel);
                        break;
                    case "6":
                        //"汽车票"
                        img.setImageResource(R.drawable.order_icon_car);
                        break;
                    case "7":
                        //"火车票"
                        img.setImageResource(R.drawable.order_icon_train);
                        break;
                    case "8":
                        //"飞机票"
                        img.setImageResource(R.drawable.order_icon_plain);
                        break;
                }

                // Registers both buttons for child clicks; the handler below acts on tv_right_2
                // and opens the order detail for that row of data.
                helper.addOnClickListener(R.id.tv_right_2);
                helper.addOnClickListener(R.id.tv_right_3);
            }
        };
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_right_2:
                        String orderNo = data.get(position).getOrderno();
                        String type = data.get(position).getType();
                        gotoOrderDetailActivity(orderNo,type);
                        break;
                }
            }
        });

        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page goes up before the request; failLoadMore lowers it again on failure, and
                // setViewData appends the rows on success.
                page ++;
                mPresenter.getMyOrderDetail(orderTyep, Integer.valueOf(orderStatus),page);
            }
        }, recycleView_order_list);
    }

    /**
     * Converts seconds to "yyyy-MM-dd HH:mm:ss" text in the default time zone by appending three
     * zeros to get milliseconds, so "90" becomes 90000 ms, 90 seconds after the epoch. new Long
     * parses the joined string, so the input must be digits only.
     */
    public String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long lt = new Long(s + "000");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Every handled type puts orderNo under the same key; only the target screen and the type of
     * the normalType value differ.
     */
    public void gotoOrderDetailActivity(String orderNo,String type){
        Bundle bundle = new Bundle();
        TLogUtils.logE("xxx",type +"orderNo="+orderNo);
        // Bill and top-up types pass the type as a String; ticket types pass an int, with 0 for
        // bus, 1 for train and 2 for air. Unknown types open nothing.
        switch (type){
            case "1"://话费
            case "2"://流量充值
            case "3"://水费
            case "4":// "电费";
            case "5"://"燃气费"
            case "9"://"加油卡"
                bundle.putString("orderNo",orderNo);
                bundle.putString("normalType",type);
                IntentRouter.openRecordDetailActivity(mContext.get(),bundle);
                break;
            case "6"://"汽车票"
                bundle.putString("orderNo",orderNo);
                bundle.putInt("normalType",0);
                IntentRouter.openTickOrderInfo(mContext.get(),bundle);
                break;
            case "7"://"火车票"
                bundle.putString("orderNo",orderNo);
                bundle.putInt("normalType",1);
                IntentRouter.openTickOrderInfo(mContext.get(),bundle);
                break;
            case "8"://"飞机票"
                bundle.putString("orderNo",orderNo);
                bundle.putInt("normalType",2);
                IntentRouter.openTickOrderInfo(mContext.get(),bundle);
                break;
        }
    }

    /**
     * Maps a seat code string to the label shown in the ticket row; codes other than 0 to 9, 11,
     * 12, 21 and 40 return null, and a null code throws NullPointerException, as a String switch
     * does.
     */
    public String getSetType(String type){
        switch (type){
            case "0":
                return "二等座";
            case "1":
                return "一等座";
            case "2":
                return "特等座";
            case "3":
                return "商务座";
            case "4":
                return "无座";
            case "5":
                return "硬座";
            case "6":
                return "软座";
            case "7":
                return "硬卧";
            case "8":
                return "软卧";
            case "9":
                return "高级软卧";
            case "40":
                return "火车其他座";
            case "11":
                return "经济舱";
            case "12":
                return "头等舱";
            case "21":
                return "汽车座位";
        }
        return null;
    }

    /**
     * The page argument shadows the field. Page 1 replaces the adapter and layout manager and
     * shows the no-data view when the list is null or empty. Later pages append the list and
     * complete load-more, or end load-more when the list is empty.
     */
    @Override
    public void setViewData(List<MyOrderDetailBean.Orderlist> list,int page) {
        mStatusLayoutManager.showContent();
        refresh_order_list.setRefreshing(false);
        if (page == 1){
            if (list == null||list.size() == 0){
                //显示无数据的页面
                getAdapter(new ArrayList<MyOrderDetailBean.Orderlist>());
                recycleView_order_list.setAdapter(baseQuickAdapter);
                recycleView_order_list.setLayoutManager(new MyLinearLayoutManager(mContext.get()));
                ll_no_data.setVisibility(View.VISIBLE);
            }else {
                ll_no_data.setVisibility(View.GONE);
                getAdapter(list);
                recycleView_order_list.setAdapter(baseQuickAdapter);
                recycleView_order_list.setLayoutManager(new MyLinearLayoutManager(mContext.get()));
            }

        }else {
            if (list == null||list.size() <= 0){
                baseQuickAdapter.loadMoreEnd();
            }else {
                baseQuickAdapter.addData(list);
                baseQuickAdapter.loadMoreComplete();
            }

        }


    }
}
