/*
 * Lists the payment units returned for a city and bill type and hands the chosen one back.
 * initView builds the title bar and a RecyclerView whose adapter starts with no data. initData
 * shows a loading state and requests getUnitList through the presenter's subscriptions. On success
 * it fills the adapter, or shows a hint when the list is null or empty; errors switch the status
 * layout to its error view. A tap posts the item at that adapter position on the default EventBus
 * and finishes, so only a screen already registered with EventBus receives it.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.CommonAdapter;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.demandBean.bean.HouseHolderUnitBean;
import com.example.jlshop.demand.listener.OnItemClickListener;
import com.example.jlshop.demand.widget.layout.DividerItemDecoration;
import com.example.jlshop.demand.widget.layout.ViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Payment units (water, power or gas companies) of a city for one bill type. Extras: "city" and
 * "normalType" (c2670 水费, c2680 电费, c2681 燃气), sent as the projectId. A tapped unit is
 * posted on EventBus as a HouseHolderUnitBean.Item and the screen closes.
 */
public class HouseHolderChoseUnitActivity extends BaseActivity<BasePresenter> {

    /**
     * Holds the loaded units; the click listener reads from it by position, so it must be the same
     * adapter that is set on rv_unit.
     */
    private CommonAdapter<HouseHolderUnitBean.Item> mAdapter;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_house_holder_chose_unit;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.widget_top_title);
        title.setText("选择缴费单位");
        title.setTextColor(getResources().getColor(R.color.text_color));
        findViewById(R.id.widget_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rv_unit = (RecyclerView) findViewById(R.id.rv_unit);
        rv_unit.setLayoutManager(new LinearLayoutManager(this));
        rv_unit.addItemDecoration(new DividerItemDecoration(this, 1));
        // Starts with null data; the list stays blank until _onNext calls setDatas.
        mAdapter = new CommonAdapter<HouseHolderUnitBean.Item>(this, R.layout.adapter_house_holder_unit, null) {
            @Override
            public void convert(ViewHolder holder, HouseHolderUnitBean.Item item) {
                holder.setText(R.id.tv_unit_name, item.getItemName());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // 选中单位，交回账户表单
                EventBus.getDefault().post(mAdapter.getDatas().get(position));
                finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
        rv_unit.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // HouseHolderAddActivity always sends both extras; it checks city and type before opening.
        Bundle bundle = getIntent().getExtras();
        // Loading is shown before the request is subscribed; each outcome below replaces it with
        // content or with the error view.
        mStatusLayoutManager.showLoading();
        mPresenter.addSubscription(RetrofitClient.getTrcInstance().getApiService()
                        .getUnitList(bundle.getString("city"), bundle.getString("normalType"))
                        .compose(RxHelper.<HouseHolderUnitBean>handleResult()),
                new RxSubscribe<HouseHolderUnitBean>(null) {
                    @Override
                    protected void _onNext(HouseHolderUnitBean bean) {
                        // Content is shown before the empty check, so an empty result does not
                        // leave the loading view on screen.
                        mStatusLayoutManager.showContent();
                        if (bean.getItems() == null || bean.getItems().isEmpty()) {
                            hint("暂无缴费单位");
                            return;
                        }
                        mAdapter.setDatas(bean.getItems());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void _onError(String error, boolean isBusiness) {
                        // Routed through showError so the status layout, not a toast, displays the
                        // message.
                        showError(error);
                    }
                });
    }

    @Override
    public void showError(String msg) {
        mStatusLayoutManager.showError(msg);
    }

    /**
     * Left empty, so a network-error callback does nothing extra here; failures that reach
     * _onError still show the error view.
     */
    @Override
    public void showNetError() {
    }
}
