/*
 * Shows the rider entries fetched by the presenter and lets the user check entries, delete one, or
 * open one for editing. initView registers on EventBus and requests the list with "3". refreshView
 * renders the returned DemandCardBean by building a new adapter over its card_list. Adding or
 * editing opens another screen through IntentRouter, and a posted "success" string makes onEvent
 * request the list again. The footer button finishes the activity and posts the whole card_list on
 * the bus, with unchecked entries included.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.ticket.ChoseRiderContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.presenter.tickets.ChoseRiderPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;
import com.example.jlshop.demand.widget.layout.SmoothCheckBox;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoseRiderActivity extends BaseActivity<ChoseRiderPresenter> implements View.OnClickListener, ChoseRiderContract.View {

    private RecyclerView recyclerView;
    /**
     * List from the latest non-empty response. The adapter, the row click handler (indexed by
     * adapter position) and the footer button all share this same list object.
     */
    private List<DemandListBean> card_list;
    /**
     * Stays null until the first non-empty response, so the empty branch of refreshView checks it
     * before notifying.
     */
    private BaseQuickAdapter adapter;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_chose_rider;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.widget_top_right:
                // Add mode passes only normalType "add"; the edit path in the row handler also
                // puts the entry under "data".
                Bundle bundle = new Bundle();
                bundle.putString("normalType", "add");
                IntentRouter.openAddOrEditActivity(this, bundle);
                break;

        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected ChoseRiderPresenter createPresenter() {
        return new ChoseRiderPresenter();
    }

    @Override
    protected void initView() {
        // Registered before the request so a later "success" event is received; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Requests the list; refreshView is the view callback that renders a DemandCardBean.
        mPresenter.getRiderInfo("3");
        recyclerView = (RecyclerView) findViewById(R.id.recycle_rider_info);
        TextView viewById = (TextView) findViewById(R.id.widget_top_title);
        viewById.setText(getResources().getString(R.string.add_rider_info));
        viewById.setTextColor(getResources().getColor(R.color.text_color));
        ImageView widget_top_back = (ImageView) findViewById(R.id.widget_top_back);
        widget_top_back.setOnClickListener(this);
        TextView widget_top_right = (TextView) findViewById(R.id.widget_top_right);
        widget_top_right.setText(getResources().getString(R.string.add));
        widget_top_right.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void refreshView(DemandCardBean bean) {
        // A null bean, a null list or zero entries all take this branch. The old list is cleared
        // in place, and because the old adapter holds that same list, notifyDataSetChanged empties
        // the screen without a new adapter.
        if (bean == null || bean.getCard_list() == null || bean.getCard_list().size() < 1) {
            hint("请先添加乘客");
            if (card_list!=null){
                card_list.clear();
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
            return;
        }
        card_list = bean.getCard_list();
        // Each non-empty response builds a fresh adapter and footer instead of updating the
        // previous one.
        adapter = new BaseQuickAdapter<DemandListBean, BaseViewHolder>(R.layout.adapter_chose_rider, card_list) {
            @Override
            protected void convert(BaseViewHolder helper, DemandListBean item) {
                helper.setText(R.id.tv_mobile, item.getMobile());
                // The id_card resource is a format pattern that receives the card number.
                helper.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), item.getCardNum()));
                helper.setText(R.id.tv_name, item.getRealName());
                // Only child views registered here reach the OnItemChildClickListener below.
                helper.addOnClickListener(R.id.tv_delete);
                helper.addOnClickListener(R.id.tv_collect_ticket);
                helper.addOnClickListener(R.id.checkbox);
                helper.addOnClickListener(R.id.tv_name);
                helper.addOnClickListener(R.id.tv_mobile);
                helper.addOnClickListener(R.id.tv_id);
                SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
                // The box state is rebound from the model each time, so a toggle works by flipping
                // the item flag and rebinding.
                checkBox.setChecked(item.isChecked());
            }


        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Sends the entry id as a string; the local list is not changed here.
                        mPresenter.deleteInfo(String.valueOf(card_list.get(position).getId()));
                        break;
                    case R.id.checkbox:
                    case R.id.tv_name:
                    case R.id.tv_mobile:
                    case R.id.tv_id:
                        // Tapping the checkbox, name, mobile or id flips the flag; for example, an
                        // unchecked entry becomes checked, and the rebind shows the box ticked.
                        card_list.get(position).setChecked(!card_list.get(position).isChecked());
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_collect_ticket:
                        Bundle bundle = new Bundle();
                        bundle.putString("normalType", "edit");
                        // The cast requires DemandListBean to implement Serializable, otherwise it
                        // throws ClassCastException.
                        bundle.putSerializable("data", (Serializable) card_list.get(position));
                        TLogUtils.logE("xxx", card_list.get(position));
                        IntentRouter.openAddOrEditActivity(ChoseRiderActivity.this, bundle);
                        break;
                }
            }
        });

        // The footer is inflated without a parent and shown after the last row.
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_footer_demand, null);
        adapter.addFooterView(view);
        Button button = (Button) view.findViewById(R.id.btn_add_card);
        button.setText("添加到订单");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Posts the same list object, so subscribers get every entry and must read
                // isChecked to find the chosen ones.
                EventBus.getDefault().post(card_list);
            }
        });

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. Any other string is ignored, and "success" triggers a fresh
     * request that ends in refreshView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String v) {
        if (v.equals("success")) {
            mPresenter.getRiderInfo("3");
        }

    }


}
