/*
 * Lists the user's saved fuel cards and sends each row's buttons to recharge, edit or delete.
 * initView registers with EventBus and wires the views. initData calls queryData, which shows the
 * loading state and asks the presenter for the cards; the presenter answers through refreshList,
 * which refills the list the adapter reads. OilCardAddActivity.exitActivity posts the string
 * "success", and onEvent reacts by querying again. The layout's add button and the list footer's
 * add button both open OilCardAddActivity with from set to "add".
 */
package com.example.jlshop.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.OilCardListAdapter;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.oilcard.OilCardContract;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.presenter.oilcard.OilCardPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilCardActivity extends BaseActivity<OilCardPresenter> implements OilCardContract.View,
        View.OnClickListener {
    /**
     * The adapter is built on this same instance in initView, and refreshList changes it in place.
     * It must not be reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<DemandListBean> oilCardBeans;
    private OilCardListAdapter oilCardListAdapter;

    @Override
    protected OilCardPresenter createPresenter() {
        return new OilCardPresenter();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEvent only gets posts while this
        // screen exists.
        EventBus.getDefault().register(this);
        ((ImageView) findViewById(R.id.widget_top_back)).setOnClickListener(this);
        TextView mTitleView = (TextView) findViewById(R.id.widget_top_title);
        mTitleView.setText(getResources().getString(R.string.recharge_oil_card));
        mTitleView.setTextColor(getResources().getColor(R.color.text_color));
        TextView mTopRight = (TextView) findViewById(R.id.widget_top_right);
        mTopRight.setOnClickListener(this);
        // Tapping this label is handled by the widget_top_right case in onClick, which opens the
        // recharge records.
        mTopRight.setText("充值记录");
        Button addCardBtn = (Button) findViewById(R.id.btn_add_card);
        RecyclerView card_info = (RecyclerView) findViewById(R.id.recycle_card_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置是否自动测量自己
        linearLayoutManager.setAutoMeasureEnabled(true);
        card_info.setLayoutManager(linearLayoutManager);
        oilCardBeans = new ArrayList<>();
        oilCardListAdapter = new OilCardListAdapter(R.layout.adapter_edit_oil_card, oilCardBeans);
        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footer_demand, null);
        // The footer holds a second add-card button below the last card, wired just after this.
        oilCardListAdapter.addFooterView(footerView);
        footerView.findViewById(R.id.btn_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "add");
                Intent intent = new Intent(OilCardActivity.this, OilCardAddActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        oilCardListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Debug log only. Position and view id are concatenated with no separator.
                TLogUtils.logE("xxx", "" + position + view.getId());
                switch (view.getId()) {
                    case R.id.btn_recharge:
                        Bundle bundle = new Bundle();
                        // position is used directly as an index into oilCardBeans. No header view
                        // is added, so adapter positions line up with list indices.
                        bundle.putString("cardNumber", oilCardBeans.get(position).getCardNum());
                        bundle.putInt("id", oilCardBeans.get(position).getId());
                        Intent intent = new Intent(OilCardActivity.this, OilCardRechargeActivity.class);
                        startActivity(intent.putExtras(bundle));
                        break;
                    case R.id.btn_edit:
                        Bundle bundleEdit = new Bundle();
                        // Edit mode needs both values: OilCardAddActivity loads the details by
                        // cardNumber and sends id back with the update.
                        bundleEdit.putString("from", "edit");
                        bundleEdit.putString("cardNumber", oilCardBeans.get(position).getCardNum());
                        bundleEdit.putInt("id", oilCardBeans.get(position).getId());
                        Intent intentEdit = new Intent(OilCardActivity.this, OilCardAddActivity.class);
                        intentEdit.putExtras(bundleEdit);
                        startActivity(intentEdit);
                        break;
                    case R.id.btn_delete:
                        // The row id is sent as a String. Nothing here changes the list itself.
                        mPresenter.deleteInfo(String.valueOf(oilCardBeans.get(position).getId()));
                        break;
                }
            }
        });
        card_info.setAdapter(oilCardListAdapter);
        addCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "add");
                Intent intent = new Intent(OilCardActivity.this, OilCardAddActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        queryData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.widget_top_right:
                Bundle bundle = new Bundle();
                // normalType goes in as a String here, while OilCardRechargeActivity puts it in as
                // an int when it opens payment.
                bundle.putString("normalType", "9");
                IntentRouter.openMyTickOrderDetail(this, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    //收到加油卡操作成功的消息后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // EventBus hands this method every posted String. Only the exact text "success" triggers a
        // reload, and anything else is ignored.
        if (msg.equals("success"))
            queryData();
    }

    @Override
    public void refreshList(List<DemandListBean> oilCardBeans) {
        // Ends the loading state that queryData started.
        mStatusLayoutManager.showContent();
        // Clearing first means a null or empty result leaves an empty list rather than the
        // previous rows.
        this.oilCardBeans.clear();
        if (oilCardBeans != null && oilCardBeans.size() > 0) {
            this.oilCardBeans.addAll(oilCardBeans);
        }
        // The adapter shares this list, so a full refresh is enough to show the new rows.
        oilCardListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    private void queryData() {
        // Loading shows until the presenter calls refreshList. showError and showNetError do not
        // change the state.
        mStatusLayoutManager.showLoading();
        mPresenter.getCardList();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_oil_card_info;
    }


}
