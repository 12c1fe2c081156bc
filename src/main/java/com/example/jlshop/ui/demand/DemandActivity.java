/*
 * A fragment for the life-services home screen: a top bar with a hidden back button and a title, a
 * banner scaled to the screen width, and a RecyclerView of service categories. initView first
 * wires the views and the adapter, then initData fills the adapter with a fixed list built in
 * code. The screen has no presenter and makes no request for this list. Each category holds icon
 * entries, each with an image path, a local drawable and a label.
 */
package com.example.jlshop.ui.demand;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.DemandAdapter;
import com.example.jlshop.demand.demandBean.DemandBean;
import com.example.jlshop.demand.demandBean.ImgTextBean;
import com.example.jlshop.mvp.MVPFragment;
import com.example.jlshop.mvp.MVPPresenter;

import java.util.ArrayList;
import java.util.List;

public class DemandActivity extends MVPFragment implements View.OnClickListener {

    private ImageView mBackView;
    private TextView mTitleView;
    private ImageView mBannerView;
    private RecyclerView mRecyclerView;
    private DemandAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_demand;
    }

    @Override
    protected MVPPresenter createPresenter() {
        // The screen uses no presenter; all of its content comes from initData.
        return null;
    }

    @Override
    protected void initView(View view) {
        // Order matters: initView2Fragment creates mAdapter, which initData then fills with
        // setNewData, so swapping the calls would dereference a null adapter.
        initView2Fragment(view);
        initData();

    }

    /**
     * Returns the same layout as getLayoutId.
     */
    protected int getLayoutView() {
        return R.layout.activity_demand;
    }

    protected void initView2Fragment(View view) {
        mBackView = (ImageView) view.findViewById(R.id.widget_top_back);
        mTitleView = (TextView) view.findViewById(R.id.widget_top_title);
        mBannerView = (ImageView) view.findViewById(R.id.demand_banner);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.demand_rv);

        // INVISIBLE keeps the button's space in the bar, and its click case in onClick does
        // nothing.
        mBackView.setVisibility(View.INVISIBLE);
        mBackView.setOnClickListener(this);
        mTitleView.setText("生活服务");
        mTitleView.setTextColor(getResources().getColor(R.color.text_color));

        int screenWidth = App.mCurrentDisplay.widthPixels;
        // Banner height is the width divided by 2.5, truncated by the cast. For example, 1080 px
        // gives 432 px, and 1081 px gives 432.4, which becomes 432.
        int bannerHeight = (int) (App.mCurrentDisplay.widthPixels / 2.5d);
        // These params are LinearLayout params, which suit a LinearLayout parent of the banner.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
        mBannerView.setLayoutParams(bannerParams);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DemandAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void initData() {
        // Three categories in display order: convenience (phone top-up, data top-up, fuel card),
        // travel tickets (bus, train, plane) and bills (utilities).
        List<DemandBean> demandBeans = new ArrayList<>();

        DemandBean top = new DemandBean();
        top.name = "便民便利";
        top.itemBeans = new ArrayList<ImgTextBean>();
        ImgTextBean img2 = new ImgTextBean();
        img2.img = "http://www.shop.example/public/Upload/cpimg/demand/1.png";
        img2.name = "手机充值";
        img2.resouce = R.drawable.order_icon_phone;
        ImgTextBean img1 = new ImgTextBean();
        img1.img = "http://www.shop.example/public/Upload/cpimg/demand/1.png";
        img1.resouce = R.drawable.order_icon_flow;
        img1.name = "流量充值";
        // img2 is added before img1, so phone top-up is listed first; both use the same image
        // path.
        top.itemBeans.add(img2);
        top.itemBeans.add(img1);
        ImgTextBean img3 = new ImgTextBean();
        img3.img = "http://www.shop.example/public/Upload/cpimg/demand/3.png";
        img3.resouce = R.drawable.order_icon_fuel;
        img3.name = "充值加油卡";
        top.itemBeans.add(img3);
        demandBeans.add(top);

        DemandBean second = new DemandBean();
        second.name = "旅行票务";
        second.itemBeans = new ArrayList<ImgTextBean>();
        ImgTextBean img5 = new ImgTextBean();
        img5.img = "http://www.shop.example/public/Upload/cpimg/demand/4.png";
        img5.resouce = R.drawable.order_icon_car;
        img5.name = "汽车票";
        second.itemBeans.add(img5);
        ImgTextBean img6 = new ImgTextBean();
        img6.img = "http://www.shop.example/public/Upload/cpimg/demand/5.png";
        img6.resouce = R.drawable.order_icon_train;
        img6.name = "火车票";
        second.itemBeans.add(img6);
        ImgTextBean img7 = new ImgTextBean();
        img7.img = "http://www.shop.example/public/Upload/cpimg/demand/6.png";
        img7.name = "飞机票";
        img7.resouce = R.drawable.order_icon_plain;
        second.itemBeans.add(img7);
        demandBeans.add(second);

        DemandBean third = new DemandBean();
        third.name = "账单缴费";
        third.itemBeans = new ArrayList<ImgTextBean>();
        ImgTextBean img8 = new ImgTextBean();
        img8.img = "http://www.shop.example/public/Upload/cpimg/demand/7.png";
        img8.name = "水电煤缴费";
        img8.resouce = R.drawable.store_name;
        third.itemBeans.add(img8);
        demandBeans.add(third);

        // Replaces any earlier adapter data with these three categories.
        mAdapter.setNewData(demandBeans);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it has no action because the button is hidden.
        switch (v.getId()) {
            case R.id.widget_top_back:
                break;
        }
    }

}
