/*
 * Shows the signed-in user's orders as four swipeable tabs (all, then status codes 1, 2 and 3),
 * each backed by a MyOrderListFragment that is built in initData with the current order type and a
 * fixed status string. The launching intent's "normalType" extra sets both the raw type string and
 * the numeric orderType. A collapsible three-column grid under the title lets the user pick
 * another order type. That choice is pushed to all four fragments through refresh. Tab taps and
 * page swipes both recolour the four tab labels, so the highlighted label always follows the
 * visible page. MyPageAdapter and the helper methods turn one Orderlist row into a card whose
 * layout depends on the order's type code.
 */
package com.example.jlshop.ui.demand;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.OrderListTypeAdapter;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.ticket.MyTicketOrderDetailContract;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;
import com.example.jlshop.demand.demandBean.bean.SimpleChoseBean;
import com.example.jlshop.demand.fragment.MyOrderListFragment;
import com.example.jlshop.demand.presenter.tickets.MyTicketOrderDetailPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.GridViewItemDecoration;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTicketOrderDetailActivity extends BaseActivity<MyTicketOrderDetailPresenter> implements View.OnClickListener, MyTicketOrderDetailContract.View {

    /**
     * Hosts the four MyOrderListFragment pages; its adapter is attached in initData, not in
     * initView.
     */
    private ViewPager viewPager;
    private TextView tv_title, tv_all, tv_not_use, tv_not_pay, tv_cancel;
    private ImageView img_title;
    private RecyclerView recyclerViewOrderType;
    private MainPageAdapter mainPageAdapter;
    /**
     * Filled by refreshView: allPayData is the presenter's list as given, and the other two lists
     * partition it by pay_type.
     */
    List<MyOrderDetailBean.Orderlist> allPayData;
    List<MyOrderDetailBean.Orderlist> notPayData;
    List<MyOrderDetailBean.Orderlist> isPayData;
    /**
     * Raw "normalType" string from the intent, or "-1" when there are no extras;
     * gotoOrderDetailActivity switches on it, and the grid selection never changes it.
     */
    private String type;
    /**
     * orderType starts at -1, the same value the grid's first item "全部" assigns; it is replaced by
     * the intent's numeric type and later by grid choices. orderStatus records the status code of
     * the tab last tapped.
     */
    private int orderType = -1, orderStatus = -1, orderPage = 1;

    /**
     * Labels of the type grid, in the order the grid listener maps positions to type codes; each
     * bean's isSelect flag drives the highlight.
     */
    private ArrayList<SimpleChoseBean> strings;
    /**
     * The four list pages in tab order; the grid listener walks this list to refresh every page.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void initView() {
        img_title = findViewById(R.id.img_title);
        img_title.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.view_page);
        tv_title = findViewById(R.id.widget_top_title);
        tv_title.setText("我的订单");
        tv_title.setTextColor(getResources().getColor(R.color.text_color));
        findViewById(R.id.widget_top_back).setOnClickListener(this);
        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_not_use = findViewById(R.id.tv_not_use);
        tv_not_pay = findViewById(R.id.tv_not_pay);
        tv_not_use.setOnClickListener(this);
        tv_not_pay.setOnClickListener(this);
        recyclerViewOrderType = findViewById(R.id.recycleView_order_type);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        // A missing extras bundle falls back to type "-1", while a present bundle without
        // "normalType" leaves type null and orderType at -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("normalType");
            // Integer.valueOf throws NumberFormatException if the extra is not a plain integer, so
            // callers must pass digits such as "7".
            if (!TextUtils.isEmpty(type)) {
                orderType = Integer.valueOf(type);
            }
        } else {
            type = "-1";
        }
        // The grid is built before the pager listener; this relies on mPresenter already being
        // set, since initTyepRecycleView calls it straight away.
        initTyepRecycleView();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Keeps the tab labels in step with swipes. The selected page index (0 to 3) turns its
            // matching label red_1 and the other three text_color, using the same mapping that
            // onClick uses for taps.
            @Override
            public void onPageSelected(int i) {
                TLogUtils.logE("xxx", i);
                switch (i) {
                    case 0:
                        tv_all.setTextColor(getResources().getColor(R.color.red_1));
                        tv_not_use.setTextColor(getResources().getColor(R.color.text_color));
                        tv_not_pay.setTextColor(getResources().getColor(R.color.text_color));
                        tv_cancel.setTextColor(getResources().getColor(R.color.text_color));
                        break;
                    case 1:
                        tv_all.setTextColor(getResources().getColor(R.color.text_color));
                        tv_not_use.setTextColor(getResources().getColor(R.color.red_1));
                        tv_not_pay.setTextColor(getResources().getColor(R.color.text_color));
                        tv_cancel.setTextColor(getResources().getColor(R.color.text_color));
                        break;
                    case 2:
                        tv_all.setTextColor(getResources().getColor(R.color.text_color));
                        tv_not_use.setTextColor(getResources().getColor(R.color.text_color));
                        tv_not_pay.setTextColor(getResources().getColor(R.color.red_1));
                        tv_cancel.setTextColor(getResources().getColor(R.color.text_color));
                        break;
                    case 3:
                        tv_all.setTextColor(getResources().getColor(R.color.text_color));
                        tv_not_use.setTextColor(getResources().getColor(R.color.text_color));
                        tv_not_pay.setTextColor(getResources().getColor(R.color.text_color));
                        tv_cancel.setTextColor(getResources().getColor(R.color.red_1));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected MyTicketOrderDetailPresenter createPresenter() {
        return new MyTicketOrderDetailPresenter();
    }

    @Override
    protected void initData() {
        // Every page gets the same type code and a fixed status string. Page 0 gets "-1", page 1
        // gets "1", page 2 gets "2" and page 3 gets "3", matching the orderStatus values that
        // onClick sets for each tab.
        fragments = new ArrayList<>();
        fragments.add(MyOrderListFragment.newInstance(String.valueOf(orderType), "-1"));
        fragments.add(MyOrderListFragment.newInstance(String.valueOf(orderType), "1"));
        fragments.add(MyOrderListFragment.newInstance(String.valueOf(orderType), "2"));
        fragments.add(MyOrderListFragment.newInstance(String.valueOf(orderType), "3"));

        // The adapter holds the same list object as the fragments field, so getItem(i) in the grid
        // listener returns these exact instances.
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainPageAdapter);

        // With four pages, a limit of 3 keeps every page alive on either side of the current one,
        // so no fragment is torn down while the user swipes.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Splits the presenter's list by pay_type: rows whose pay_type equals "1" go to isPayData and
     * all others go to notPayData. For example, pay_types "1", "2", "1" give two rows and one row.
     * Both data and each row's pay_type must be non-null, because they are dereferenced without
     * checks.
     */
    @Override
    public void refreshView(List<MyOrderDetailBean.Orderlist> data) {
        allPayData = data;
        notPayData = new ArrayList<>();
        isPayData = new ArrayList<>();
        for (int i = 0; i < allPayData.size(); i++) {
            if (allPayData.get(i).getPay_type().equals("1")) {
                isPayData.add(allPayData.get(i));
            } else {
                notPayData.add(allPayData.get(i));
            }
        }
    }

    /**
     * Back finishes the activity. Each of the four tab labels sets orderStatus, recolours the
     * labels and moves the pager, and the title toggles the type grid.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            // Setting the label colours here as well as in onPageSelected keeps the highlight
            // right when the pager is already on that page and fires no page-change event.
            case R.id.tv_all:
                orderStatus = -1;
                tv_all.setTextColor(getResources().getColor(R.color.red_1));
                tv_not_use.setTextColor(getResources().getColor(R.color.text_color));
                tv_not_pay.setTextColor(getResources().getColor(R.color.text_color));
                tv_cancel.setTextColor(getResources().getColor(R.color.text_color));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_not_use:
                orderStatus = 1;
                tv_all.setTextColor(getResources().getColor(R.color.text_color));
                tv_not_use.setTextColor(getResources().getColor(R.color.red_1));
                tv_not_pay.setTextColor(getResources().getColor(R.color.text_color));
                tv_cancel.setTextColor(getResources().getColor(R.color.text_color));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_not_pay:
                orderStatus = 2;
                tv_all.setTextColor(getResources().getColor(R.color.text_color));
                tv_not_use.setTextColor(getResources().getColor(R.color.text_color));
                tv_not_pay.setTextColor(getResources().getColor(R.color.red_1));
                tv_cancel.setTextColor(getResources().getColor(R.color.text_color));
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_cancel:
                orderStatus = 3;
                tv_all.setTextColor(getResources().getColor(R.color.text_color));
                tv_not_use.setTextColor(getResources().getColor(R.color.text_color));
                tv_not_pay.setTextColor(getResources().getColor(R.color.text_color));
                tv_cancel.setTextColor(getResources().getColor(R.color.red_1));
                viewPager.setCurrentItem(3);
                break;
            // Toggles the type grid. When hidden, the arrow shows expand_arrow; when visible, it
            // shows gather_arrow. The grid listener also hides it and restores expand_arrow after
            // a pick.
            case R.id.widget_top_title:
                if (recyclerViewOrderType.getVisibility() == View.VISIBLE) {
                    recyclerViewOrderType.setVisibility(View.GONE);
                    img_title.setImageResource(R.drawable.expand_arrow);

                } else {
                    img_title.setImageResource(R.drawable.gather_arrow);
                    recyclerViewOrderType.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * A four-page pager in which each page is a RecyclerView of order cards over the one list
     * passed to the constructor, so every page shows the same rows.
     */
    class MyPageAdapter extends PagerAdapter {
        private Context mContext;
        private BaseQuickAdapter<MyOrderDetailBean.Orderlist, BaseViewHolder> baseQuickAdapter;
        List<MyOrderDetailBean.Orderlist> data;

        /**
         * Replaces rows only in the adapter created by the most recent instantiateItem call, since
         * each call overwrites baseQuickAdapter; it needs at least one page to have been
         * instantiated first.
         */
        public void setData(List<MyOrderDetailBean.Orderlist> list) {
            TLogUtils.logE("xxx", list.size());
            baseQuickAdapter.replaceData(list);
        }

        public MyPageAdapter(Context mContext, List<MyOrderDetailBean.Orderlist> data) {
            this.mContext = mContext;
            this.data = data;
        }

        /**
         * The page count is fixed at 4, whatever the size of data.
         */
        @Override
        public int getCount() {
            return 4;
        }

        /**
         * POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
         * rather than reusing the views it already has.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds a fresh RecyclerView and card adapter per page, adds the view to the container,
         * and returns it as the page key that isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView view = new RecyclerView(mContext);
            container.addView(view);
            // convert fills one card. Its shared header holds the category, the payment status,
            // the create time from stampToDate and a type icon. The body is switched on the
            // order's type code, and each type group shows one of layout_other and layout_ticket.
            baseQuickAdapter = new BaseQuickAdapter<MyOrderDetailBean.Orderlist, BaseViewHolder>(R.layout.adapter_my_order_detail, data) {
                @Override
                protected void convert(BaseViewHolder helper, MyOrderDetailBean.Orderlist item) {
                    helper.setText(R.id.tv_order_no, item.getCategory());
                    // pay_type "1" shows "待付款" in red_1, and any other value shows "已付款" in
                    // text_color.
                    helper.setText(R.id.tv_order_status, item.getPay_type().equals("1") ? "待付款" : "已付款");
                    helper.setTextColor(R.id.tv_order_status, item.getPay_type().equals("1") ? getResources().getColor(R.color.red_1) : getResources().getColor(R.color.text_color));
                    // tv_right_1 is visible only for pay_type "2", so a pay_type of "1" or any
                    // other value hides it.
                    helper.getView(R.id.tv_right_1).setVisibility(item.getPay_type().equals("2") ? View.VISIBLE : View.GONE);
                    helper.setText(R.id.tv_create_time, stampToDate(item.getAdd_time()));

                    View layout_ticket = helper.getView(R.id.layout_ticket);
                    View layout_other = helper.getView(R.id.layout_other);
                    MyOrderDetailBean.DetailInfo detailInfo = item.getDetailInfo();
                    // Types 1, 2 and 9 share the recharge layout, types 3, 4 and 5 add the real
                    // name, and types 6, 7 and 8 use the ticket layout. Any other code leaves both
                    // layouts' visibility as the recycled view had it.
                    switch (item.getType()) {
                        case "1":
                        case "2":
                        case "9":
                            layout_other.setVisibility(View.VISIBLE);
                            layout_ticket.setVisibility(View.GONE);
                            ImageView img = (ImageView) helper.getView(R.id.tv_img);
                            helper.setText(R.id.tv_left, String.format(getResources().getString(R.string.count_info), detailInfo.getRechargeAccount()));
                            helper.setText(R.id.tv_right, String.format(getResources().getString(R.string.price), item.getMoney()));
                            // Type 9 keeps the recharge account and shows a fuel-card picture,
                            // chosen by card_type "0" or otherwise. Types 1 and 2 hide the picture
                            // and overwrite tv_left with the mobile number.
                            if (item.getType().equals("9")) {
                                img.setVisibility(View.VISIBLE);
                                img.setImageResource(detailInfo.getCard_type().equals("0") ? R.drawable.recharge_fuel_0 : R.drawable.recharge_fuel_1);
                            } else {
                                img.setVisibility(View.GONE);
                                helper.setText(R.id.tv_left, String.format(getResources().getString(R.string.count_info), detailInfo.getMobile()));
                            }
                            break;
                        case "3":
                        case "4":
                        case "5":
                            layout_other.setVisibility(View.VISIBLE);
                            layout_ticket.setVisibility(View.GONE);
                            helper.getView(R.id.tv_img).setVisibility(View.GONE);
                            helper.setText(R.id.tv_left, String.format(getResources().getString(R.string.count_info), detailInfo.getRechargeAccount()));
                            helper.setText(R.id.tv_right, String.format(getResources().getString(R.string.price), item.getMoney()));
                            helper.setText(R.id.tv_middle, detailInfo.getReal_name());
                            break;
                        case "6":
                        case "7":
                        case "8":
                            layout_other.setVisibility(View.GONE);
                            layout_ticket.setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_tool_num, detailInfo.getTrainNo());
                            // A start time with exactly one space, such as "A B", puts "A" in
                            // tv_start_time and "B" in tv_start_date. Any other shape, with no
                            // space or two or more spaces, goes whole into tv_start_time, and
                            // tv_start_date keeps its old text.
                            String[] timeList = detailInfo.getStartTime().split(" ");
                            if (timeList.length == 2) {
                                helper.setText(R.id.tv_start_time, timeList[0]);
                                helper.setText(R.id.tv_start_date, timeList[1]);
                            } else {
                                helper.setText(R.id.tv_start_time, detailInfo.getStartTime());
                            }

                            helper.setText(R.id.tv_start_station, detailInfo.getStartStation());
                            helper.setText(R.id.tv_end_station, detailInfo.getRecevieStation());
                            // getSetType returns null for codes it does not list, so such seats
                            // show no seat text.
                            helper.setText(R.id.tv_set, getSetType(detailInfo.getSeatType()));
                            helper.setText(R.id.tv_ticket_price, "￥" + detailInfo.getTotalSalePrice());
                            helper.setText(R.id.tv_ticket_count, detailInfo.getRunTime());
                            break;
                    }
                    // The icon switch covers the nine type codes 1 to 9; any other code leaves the
                    // recycled ImageView's previous image.
                    ImageView imageView = (ImageView) helper.getView(R.id.img_type_icon);
                    switch (item.getType()) {
                        case "1":
                            imageView.setImageResource(R.drawable.order_icon_phone);
                            break;
                        case "2":
                            imageView.setImageResource(R.drawable.order_icon_flow);
                            break;
                        case "3":
                            imageView.setImageResource(R.drawable.order_icon_water);
                            break;
                        case "4":
                            imageView.setImageResource(R.drawable.order_icon_electricity);
                            break;
                        case "5":
                            imageView.setImageResource(R.drawable.order_icon_fire);
                            break;
                        case "6":
                            imageView.setImageResource(R.drawable.order_icon_car);
                            break;
                        case "7":
                            imageView.setImageResource(R.drawable.order_icon_train);
                            break;
                        case "8":
                            imageView.setImageResource(R.drawable.order_icon_plain);
                            break;
                        case "9":
                            imageView.setImageResource(R.drawable.order_icon_fuel);
                            break;
                    }
                    // Registering both children routes their taps to the child click listener;
                    // only tv_right_2 has a case there.
                    helper.addOnClickListener(R.id.tv_right_2);
                    helper.addOnClickListener(R.id.tv_right_3);
                }
            };
            // The position indexes the constructor's data list, which is the same list the card
            // adapter was built over.
            baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_right_2:
                            String orderNo = data.get(position).getOrderno();
                            gotoOrderDetailActivity(orderNo);
                            break;
                    }
                }
            });
            view.setLayoutManager(new MyLinearLayoutManager(MyTicketOrderDetailActivity.this));
            view.setAdapter(baseQuickAdapter);
            return view;
        }

    }

    /**
     * Serves the four MyOrderListFragment pages from the list it is given and keeps the fragment
     * manager so the set of fragments can be swapped.
     */
    public class MainPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        private FragmentManager mFragmentManager;

        public MainPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            mFragmentManager = fm;
        }

        /**
         * POSITION_NONE forces every page to be rebuilt after notifyDataSetChanged; without it,
         * setFragments would leave the old fragments showing.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Detaches all current fragments in one transaction and runs it at once, so they are gone
         * before the pager asks getItem for the new list.
         */
        private void setFragments(ArrayList<Fragment> fragments) {
            if (mFragments != null) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                for (Fragment f : mFragments) {
                    ft.remove(f);
                }
                ft.commit();
                // Running pending transactions synchronously finishes the removals before
                // notifyDataSetChanged triggers new adds for the same pager slots.
                mFragmentManager.executePendingTransactions();
            }
            mFragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * Copies the caller's list into a new ArrayList before handing it on, so later changes to
         * the caller's list do not reach the adapter.
         */
        public void updateData(List<Fragment> data) {
            ArrayList<Fragment> mData = new ArrayList<>();
            for (int i = 0, len = data.size(); i < len; i++) {
                mData.add(data.get(i));
            }
            setFragments(mData);
        }
    }

    /**
     * Opens the ticket detail screen with the order number and the activity's type. type is the
     * intent value, not the grid's orderType, and it must be non-null because a String switch on
     * null throws.
     */
    public void gotoOrderDetailActivity(String orderNo) {
        Bundle bundle = new Bundle();
        TLogUtils.logE("xxx", type);
        // Only "6" and "7" open the detail screen, and both pass the same two extras; "8" and any
        // other value do nothing.
        switch (type) {
            case "6": //汽车票
                bundle.putString("orderNo", orderNo);
                bundle.putString("normalType", type);
                IntentRouter.openTickOrderInfo(this, bundle);
                break;
            case "7":  //火车票
                bundle.putString("orderNo", orderNo);
                bundle.putString("normalType", type);
                IntentRouter.openTickOrderInfo(this, bundle);
                break;
            case "8":  //飞机票


                break;
        }
    }

    /**
     * Builds the type grid with three columns and eight labels, lets the presenter set up the
     * selection state from the intent type, and wires item taps. Each tap changes orderType and
     * refreshes every list page.
     */
    public void initTyepRecycleView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        strings = new ArrayList<>();
        strings.add(new SimpleChoseBean("全部"));
        strings.add(new SimpleChoseBean("机票"));
        strings.add(new SimpleChoseBean("火车票"));
        strings.add(new SimpleChoseBean("汽车票"));
        strings.add(new SimpleChoseBean("水电煤"));
        strings.add(new SimpleChoseBean("油卡"));
        strings.add(new SimpleChoseBean("话费充值"));
        strings.add(new SimpleChoseBean("流量充值"));

        // Called before the adapter is created, so any isSelect flags the presenter sets on
        // strings are shown on the first draw.
        mPresenter.initRecycleStatus(type, strings);
        recyclerViewOrderType.addItemDecoration(new GridViewItemDecoration(30, 20));
        OrderListTypeAdapter orderListTypeAdapter = new OrderListTypeAdapter(R.layout.adapter_order_type, strings);
        // A tap hides the grid and resets the arrow, maps the grid position to a type code, tells
        // all four fragments to reload with it, then moves the highlight to the tapped label.
        orderListTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                recyclerViewOrderType.setVisibility(View.GONE);
                img_title.setImageResource(R.drawable.expand_arrow);
                // The position follows the label order above: 0 "全部" gives -1, 1 gives 8, 2 gives
                // 7, 3 gives 6, 4 gives 3, 5 gives 9, 6 gives 1 and 7 gives 2. For example,
                // tapping "火车票" at position 2 sets orderType to 7.
                switch (position) {
                    case 0:
                        orderType = -1;
                        break;
                    case 1:
                        orderType = 8;
                        break;
                    case 2:
                        orderType = 7;
                        break;
                    case 3:
                        orderType = 6;
                        break;
                    case 4:
                        orderType = 3;
                        break;
                    case 5:
                        orderType = 9;
                        break;
                    case 6:
                        orderType = 1;
                        break;
                    case 7:
                        orderType = 2;
                        break;
                }
                // Relies on fragments and mainPageAdapter having been set by initData; each page
                // keeps its own status and only receives the new type.
                for (int i = 0; i < fragments.size(); i++) {
                    ((MyOrderListFragment) mainPageAdapter.getItem(i)).refresh(String.valueOf(orderType));
                }

                // The flags change first and the redraw follows, so the grid shows exactly one
                // selected label.
                changeViewStatus(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerViewOrderType.setLayoutManager(gridLayoutManager);
        recyclerViewOrderType.setAdapter(orderListTypeAdapter);
    }

    /**
     * Single-select: sets isSelect true on the label at position and false on all others, and a
     * position outside the list clears every flag.
     */
    public void changeViewStatus(int position) {
        for (int i = 0; i < strings.size(); i++) {
            if (i == position) {
                strings.get(i).isSelect = true;
            } else {
                strings.get(i).isSelect = false;
            }
        }
    }

    /**
     * Turns a seconds timestamp string into "yyyy-MM-dd HH:mm:ss" text in the default time zone.
     */
    public String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" multiplies the seconds by 1000 as text, so "1500000000" becomes
        // 1500000000000 ms. A non-numeric or null input makes the Long constructor throw
        // NumberFormatException.
        long lt = new Long(s + "000");

        Date date = new Date(lt);

        res = simpleDateFormat.format(date);

        return res;
    }

    /**
     * Maps a seat code to its label. Codes 0 to 9 and 40 are train seats, 11 and 12 are flight
     * cabins, and 21 is a bus seat. A null code throws in the String switch.
     */
    public String getSetType(String code) {
        switch (code) {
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
        // Any code not listed above, such as "10", returns null instead of a label.
        return null;
    }
}
