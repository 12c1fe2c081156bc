/*
 * Shows one fuel card's details and a grid of top-up amounts, and turns the chosen amount into an
 * order. initData reads cardNumber and id from the extras and requests the card's details.
 * refreshView fills the labels, then requests products for the card's type, which arrive in
 * initGridView. Tapping a cell marks it selected and stores it in choseBean. nextStep requires a
 * choice and asks the presenter for an order, whose number comes back through
 * startActivity(String) to open DemandPayActivity.
 */
package com.example.jlshop.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.OilCardProductGridViewAdapter;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.oilcard.OilCardRechargeContract;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;
import com.example.jlshop.demand.demandBean.bean.OilCardProductBean;
import com.example.jlshop.demand.presenter.oilcard.OilCardRechargePresenter;
import com.example.jlshop.demand.widget.layout.GridViewItemDecoration;

import java.util.List;

public class OilCardRechargeActivity extends BaseActivity<OilCardRechargePresenter> implements OilCardRechargeContract
        .View, View.OnClickListener {
    private TextView tv_card_company;
    private TextView tv_card_number;
    private TextView tv_confirm_num;
    private TextView tv_phone_number;
    private TextView tv_truly_name;
    private RecyclerView recyclerView;
    private OilCardProductGridViewAdapter adapter;
    /**
     * Stored as a String because getOilProductOrder takes it that way. If the extra is absent,
     * getInt yields 0 and this holds "0".
     */
    private String id;
    /**
     * Stays null until a grid cell is tapped, and nextStep refuses to continue while it is null.
     */
    private OilCardProductBean.Item_list choseBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.btn_next_step:
                //开启订单
                nextStep();
                break;
        }
    }

    @Override
    protected OilCardRechargePresenter createPresenter() {
        return new OilCardRechargePresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_oilcard_recharge;
    }

    @Override
    protected void initView() {
        ImageView widget_top_back = (ImageView) findViewById(R.id.widget_top_back);
        widget_top_back.setOnClickListener(this);
        TextView widget_top_title = (TextView) findViewById(R.id.widget_top_title);
        widget_top_title.setText(getResources().getString(R.string.recharge_oil_card));
        tv_card_company = (TextView) findViewById(R.id.tv_card_company);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_confirm_num = (TextView) findViewById(R.id.tv_confirm_num);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_truly_name = (TextView) findViewById(R.id.tv_truly_name);
        Button btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // The amount grid has three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no request is made and the grid stays empty.
        if (bundle == null) {
            return;
        }
        String cardNumber = bundle.getString("cardNumber");
        id = String.valueOf(bundle.getInt("id"));
        mPresenter.getOilCardDetail(cardNumber);

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void refreshView(OilCardDetailBean bean) {
        // Card type "1" picks the first company label, and any other value picks the second.
        tv_card_company.setText(bean.getCard_type().equals("1") ? "中国石化" : "中国石油");
        tv_card_number.setText(bean.getCard_num());
        tv_confirm_num.setText(bean.getCard_num());
        tv_phone_number.setText(bean.getMobile());
        tv_truly_name.setText(bean.getGas_card_name());
        // Products are requested only after the details arrive, because the list depends on the
        // card's type.
        mPresenter.getProductList(bean.getCard_type());
    }

    @Override
    public void initGridView(OilCardProductBean bean) {
        final List<OilCardProductBean.Item_list> item_list = bean.getItem_list();
        adapter = new OilCardProductGridViewAdapter(R.layout.adapter_mobile_recharge, item_list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_adapter:
                        // Single selection: only the tapped index is set true and every other item
                        // false. Tapping index 2 of 6 leaves only item 2 selected and stored in
                        // choseBean.
                        for (int i = 0; i < item_list.size(); i++) {
                            if (i == position) {
                                item_list.get(i).setSelect(true);
                                choseBean = item_list.get(i);
                            } else {
                                item_list.get(i).setSelect(false);
                            }
                        }
                        // A full refresh redraws every cell, so the previously selected one is
                        // also shown as cleared.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        recyclerView.addItemDecoration(new GridViewItemDecoration(10, 10));
        recyclerView.setAdapter(adapter);
    }

    //下一步
    public void nextStep() {
        if (choseBean == null) {
            hint("请选择金额");
            return;
        }
        // The item id is converted to a String, and the price is passed through unchanged.
        mPresenter.getOilProductOrder(id, String.valueOf(choseBean.getItemId()), choseBean.getPrice());
    }

    @Override
    public void startActivity(String orderNo) {
        Bundle bundleToPay = new Bundle();
        // Unlike OilCardActivity's record screen, normalType is put in here as an int.
        bundleToPay.putInt("normalType", 3);
        bundleToPay.putString("orderNo", orderNo);
        Intent intent = new Intent(OilCardRechargeActivity.this, DemandPayActivity.class);
        intent.putExtras(bundleToPay);
        startActivity(intent);
    }
}
