/*
 * Hosts the ticket search form with three tabs: bus, train and plane at pager positions 0, 1 and
 * 2. The list of TicketLineBean holds one route per tab in that order. initTicketLinesData
 * restores it from saved objects, onStop writes it back, and the pager adapter draws from it.
 * Clicks inside a page open choosers through IntentRouter, and their answers arrive later as
 * EventBus events that onEvent places by dataType. Searching copies the current tab's route,
 * checks it, converts the date to dashed form and opens the result screen.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.MyPagerAdapter;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.ticket.TicketServiceContract;
import com.example.jlshop.demand.demandBean.MeiTuanBean;
import com.example.jlshop.demand.demandBean.bean.TicketLineBean;
import com.example.jlshop.demand.presenter.tickets.TicketServicePresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.SaveObjectUtils;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.utils.SharedPreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketServiceActivity extends BaseActivity<TicketServicePresenter> implements TicketServiceContract.View, View.OnClickListener {
    private TextView tv_train_ticket;
    private TextView tv_bus_ticket;
    private TextView tv_plane_ticket;
    private ViewPager viewPage_ticket_type;
    private MyPagerAdapter myPagerAdapter;
    /**
     * One route per tab, with the index equal to the pager position; the list has three entries
     * once initTicketLinesData has run.
     */
    private ArrayList<TicketLineBean> fragments;
    private MeiTuanBean bean2CityCode;
    private SaveObjectUtils spObject;
    /**
     * -1 means no field is awaited, so incoming Strings are ignored.
     */
    private int dataType = -1;
    @Override
    protected TicketServicePresenter createPresenter() {
        return new TicketServicePresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_ticket_purchase;
    }

    @Override
    protected void initView() {
        // Registering here, before any chooser can be opened, lets their replies reach onEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        spObject = new SaveObjectUtils(this, TicketServiceActivity.class.getSimpleName());
        TextView title = (TextView) findViewById(R.id.widget_top_title);
        title.setText("购票服务");
        title.setTextColor(getResources().getColor(R.color.text_color));
        TextView right = (TextView) findViewById(R.id.widget_top_right);
        right.setText("我的订单");
        right.setOnClickListener(this);
        tv_bus_ticket = (TextView) findViewById(R.id.tv_bus_ticket);
        tv_train_ticket = (TextView) findViewById(R.id.tv_train_ticket);
        tv_plane_ticket = (TextView) findViewById(R.id.tv_plane_ticket);
        tv_bus_ticket.setOnClickListener(this);
        tv_train_ticket.setOnClickListener(this);
        tv_plane_ticket.setOnClickListener(this);

        findViewById(R.id.widget_top_back).setOnClickListener(this);
        viewPage_ticket_type = (ViewPager) findViewById(R.id.viewPage_ticket_type);
        LinearLayout ll_contact_us = (LinearLayout) findViewById(R.id.ll_contact_us);
        // The list must exist and be filled before the adapter is built from it. myPagerAdapter is
        // still null here, so initTicketLinesData skips its own refresh.
        fragments = new ArrayList<>();
        initTicketLinesData();
        myPagerAdapter = new MyPagerAdapter(this, fragments);
        myPagerAdapter.setOnItemClickListener(new MyPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                initAdapterClick(position);
            }
        });
        // A limit of 2 keeps all three pages alive from any position, so each keeps its views
        // while tabs switch.
        viewPage_ticket_type.setOffscreenPageLimit(2);
        viewPage_ticket_type.setAdapter(myPagerAdapter);
        viewPage_ticket_type.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeViewStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPage_ticket_type.setCurrentItem(0);
        changeViewStatus(0);
        mPresenter.getLocation();
    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getInt returns 0 for a missing key, so without "normalType" the bus tab is chosen.
            int selected = b.getInt("normalType");
            changeViewStatus(selected);
            viewPage_ticket_type.setCurrentItem(selected);
        }
    }


    /**
     * Marks tab indext in red with a bottom stroke and resets the other two; any value outside 0
     * to 2 changes nothing. It is called at start and on every page change, so the labels stay in
     * step with the pager.
     */
    public void changeViewStatus(int indext) {
        switch (indext) {
            case 0:
                tv_bus_ticket.setTextColor(getResources().getColor(R.color.red_1));
                tv_train_ticket.setTextColor(getResources().getColor(R.color.text_color));
                tv_plane_ticket.setTextColor(getResources().getColor(R.color.text_color));
                tv_bus_ticket.setBackground(getResources().getDrawable(R.drawable.stroke_bottom_red));
                tv_train_ticket.setBackground(getResources().getDrawable(R.drawable.transparent_bg));
                tv_plane_ticket.setBackground(getResources().getDrawable(R.drawable.transparent_bg));

                break;
            case 1:
                tv_bus_ticket.setTextColor(getResources().getColor(R.color.text_color));
                tv_train_ticket.setTextColor(getResources().getColor(R.color.red_1));
                tv_plane_ticket.setTextColor(getResources().getColor(R.color.text_color));
                tv_bus_ticket.setBackground(getResources().getDrawable(R.drawable.transparent_bg));
                tv_train_ticket.setBackground(getResources().getDrawable(R.drawable.stroke_bottom_red));
                tv_plane_ticket.setBackground(getResources().getDrawable(R.drawable.transparent_bg));

                break;
            case 2:
                tv_bus_ticket.setTextColor(getResources().getColor(R.color.text_color));
                tv_train_ticket.setTextColor(getResources().getColor(R.color.text_color));
                tv_plane_ticket.setTextColor(getResources().getColor(R.color.red_1));
                tv_bus_ticket.setBackground(getResources().getDrawable(R.drawable.transparent_bg));
                tv_train_ticket.setBackground(getResources().getDrawable(R.drawable.transparent_bg));
                tv_plane_ticket.setBackground(getResources().getDrawable(R.drawable.stroke_bottom_red));
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bus_ticket:
                viewPage_ticket_type.setCurrentItem(0);
                break;
            case R.id.tv_train_ticket:
                viewPage_ticket_type.setCurrentItem(1);
                break;
            case R.id.tv_plane_ticket:
                viewPage_ticket_type.setCurrentItem(2);
                break;
            case R.id.widget_top_back:
                finish();
                break;
            // The order screen gets the kind as a String: bus tab "6", train "7", plane "8".
            case R.id.widget_top_right:
                Bundle b = new Bundle();
                if (viewPage_ticket_type.getCurrentItem() == 0) {
                    b.putString("normalType", "6");
                } else if (viewPage_ticket_type.getCurrentItem() == 1) {
                    b.putString("normalType", "7");
                } else if (viewPage_ticket_type.getCurrentItem() == 2) {
                    b.putString("normalType", "8");
                }
                IntentRouter.openMyTickOrderDetail(this, b);
                break;
        }
    }

    /**
     * index is compared against view ids, so the adapter's click listener must pass the id of the
     * clicked view, not a page position.
     */
    public void initAdapterClick(int index) {
        switch (index) {
            case R.id.tv_reverse:
                reverseCity();
                break;
            case R.id.tv_time:
                IntentRouter.openChoseDateActivity(this);
                // dataType tells onEvent which field a coming event fills: 1 start, 2 end, 3 date.
                // A String is taken as the date only while the date is asked for: other screens
                // post Strings too (the rider screen's "success").
                dataType = 3;
                break;
            case R.id.tv_start_place:
                Bundle b = new Bundle();
                // The chooser is told which tab it is choosing for: 0 bus, 1 train, 2 plane.
                b.putInt("normalType", viewPage_ticket_type.getCurrentItem());
                IntentRouter.openStartStation(this, b);
                dataType = 1;
                break;
            case R.id.tv_end_place:
                Bundle b1 = new Bundle();
                b1.putInt("normalType", viewPage_ticket_type.getCurrentItem());
                // The end chooser also gets the tab's current start city under "city".
                b1.putString("city", fragments.get(viewPage_ticket_type.getCurrentItem()).startCity);
                IntentRouter.openStartStation(this, b1);
                dataType = 2;
                break;
            case R.id.btn_search:
                // confirmInfo shows a hint and returns null when the route is incomplete, and then
                // nothing opens.
                TicketLineBean info = confirmInfo();
                int type = viewPage_ticket_type.getCurrentItem();
                if(tv_train_ticket == null){
                    return;
                }
                if(info ==null){
                    return;
                }
                Bundle b2 = new Bundle();
                b2.putInt("normalType", type);
                b2.putSerializable("data", info);
                IntentRouter.openTicketResultActivity(this, b2);
                break;
        }
    }

    /**
     * Swaps start and end for the current tab only, moving each code with its city so the pairs
     * stay matched, then redraws the pages.
     */
    public void reverseCity() {
        int normalType = viewPage_ticket_type.getCurrentItem();
        String city =fragments.get(normalType).startCity;
        fragments.get(normalType).startCity = fragments.get(normalType).endCity ;
        fragments.get(normalType).endCity =city;
        String code =fragments.get(normalType).startCode;
        fragments.get(normalType).startCode = fragments.get(normalType).endCode ;
        fragments.get(normalType).endCode =code;
        myPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Works on a copy, so converting the date for the search leaves the tab's shown date as it
     * was. The text "null" counts as empty, like null and "", for the date and both cities; the
     * codes are not checked.
     */
    public TicketLineBean confirmInfo() {
        TicketLineBean s = new TicketLineBean();
        int index  = viewPage_ticket_type.getCurrentItem();
        s.time = fragments.get(index).time;
        s.startCity = fragments.get(index).startCity;
        s.endCity = fragments.get(index).endCity;
        s.startCode = fragments.get(index).startCode;
        s.endCode = fragments.get(index).endCode;
        TLogUtils.logE("xxx", s.time);
        if(TextUtils.isEmpty(s.time)||TextUtils.isEmpty(s.startCity)||TextUtils.isEmpty(s.endCity)
                ||s.time.equals("null")||s.startCity.equals("null")||s.endCity.equals("null")){
            hint("请先完善车辆查询信息");
            return null;
        }
        s.time  = formatDate(s.time);
        TLogUtils.logE("xxx", s.time);
        return s;
    }
    /**
     * Turns a "yyyy年MM月dd日" date into "yyyy-MM-dd". Text that does not parse, including a date
     * already in dashed form, comes back unchanged, so calling it twice is harmless.
     */
    public static   String formatDate(String dateStr){
        SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat newSdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date  date = oldSdf.parse(dateStr);
            String newStr = newSdf.format(date);
            return newStr;
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEvent(T t) {
        if (t instanceof MeiTuanBean) {
            MeiTuanBean bean = (MeiTuanBean) t;
            String startCity = bean.getCity();
            String startCode = bean.getCode();
            int normalType = viewPage_ticket_type.getCurrentItem();
            switch (dataType){
                case 1:
                    fragments.get(normalType).startCity= startCity;
                    fragments.get(normalType).startCode= startCode;
                    break;
                case 2:
                    fragments.get(normalType).endCity= startCity;
                    fragments.get(normalType).endCode= startCode;
                    break;
            }
        }else if(t instanceof String && dataType == 3){
            // The date goes to whichever tab is showing when the reply arrives.
            int normalType = viewPage_ticket_type.getCurrentItem();
            fragments.get(normalType).time = (String) t;
            dataType = -1;
        }
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void saveLocation(String location) {
        // Keeps only the text after the first "省", so "A省B市" is saved as "B市"; text without it is
        // saved whole.
        if(location.contains("省")){
            SharedPreferencesUtils.setParam(this,"location",location.split("省")[1]);
        }else {
            SharedPreferencesUtils.setParam(this,"location",location);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores one saved route per tab, or a blank bean in its place, so the list always has three
     * entries in bus, train, plane order. The keys must match the ones written in onStop.
     */
    public void initTicketLinesData() {
        TicketLineBean bus = spObject.getObject("bus_info", TicketLineBean.class);
        TicketLineBean train = spObject.getObject("train_info", TicketLineBean.class);
        TicketLineBean plane = spObject.getObject("plain_info", TicketLineBean.class);
        viewPage_ticket_type.getCurrentItem();
        if (bus != null) {
            fragments.add(bus);
            fragments.get(0).time = bus.getTime();
        }else{
            fragments.add(new TicketLineBean());
        }
        if (train != null) {
            fragments.add(train);
            fragments.get(1).time = train.getTime();
        }else{
            fragments.add(new TicketLineBean());
        }
        if (plane != null) {
            fragments.add(plane);
            fragments.get(2).time = plane.getTime();
        }else{
            fragments.add(new TicketLineBean());
        }
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        // Saves a copy of each tab's route under the same keys initTicketLinesData reads: index 0
        // bus, 1 train, 2 plane.
        for (int type = 0; type < fragments.size(); type++) {
            TicketLineBean info  = saveInfo(type);
            switch (type){
                case 2:
                    spObject.setObject("plain_info", info);
                    break;
                case 1:
                    spObject.setObject("train_info", info);
                    break;
                case 0:
                    spObject.setObject("bus_info", info);
                    break;
            }
        }
        super.onStop();
    }

    /**
     * Copies the tab's route and stores its date in dashed form. A null date stays null, and
     * confirmInfo later rejects that as incomplete.
     */
    public TicketLineBean saveInfo(int index) {
        TicketLineBean s = new TicketLineBean();
        s.time = fragments.get(index).time;
        s.startCity = fragments.get(index).startCity;
        s.endCity = fragments.get(index).endCity;
        s.startCode = fragments.get(index).startCode;
        s.endCode = fragments.get(index).endCode;
        if(s.time!=null){
            s.time  = formatDate(s.time);
        }
        return s;
    }
}
