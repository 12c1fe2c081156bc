/*
 * Sets up the recharge-record screen with no presenter: it inflates activity_recharge_record and
 * looks up the card list. The click, error and data hooks are left empty, so the screen shows only
 * the static layout.
 */
package com.example.jlshop.ui.demand;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.RechargeRecordContract;
import com.example.jlshop.demand.presenter.RechargeRecordPresenter;

public class RechargeRecordActivity extends BaseActivity<RechargeRecordPresenter> implements View.OnClickListener , RechargeRecordContract.View{

    @Override
    protected RechargeRecordPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The list is looked up, but no layout manager or adapter is set on it.
        RecyclerView recycle = (RecyclerView) findViewById(R.id.recycle_card_info);



    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNetError() {

    }
}
