/*
 * Lists the user's utility payment accounts and routes each row action to another screen or to the
 * presenter. initView registers with EventBus, builds the adapter over testData, and wires the
 * add-account footer, the row buttons and the title bar. initData asks the presenter for the list
 * with "2", and the answer comes back through refreshView, which refills testData in place. A
 * String posted on the bus reloads the list, and the registration made in initView is undone in
 * onDestroy.
 */
package com.example.jlshop.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.HouseHolderInfoListAdapter;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.HouseHoldContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.presenter.HouseHold.HouseHoldPresenter;
import com.example.jlshop.demand.utils.IntentRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseHolderInfoActivity
    extends BaseActivity<HouseHoldPresenter> implements View.OnClickListener, HouseHoldContract.View {

  /**
   * Backing list of bodyAdapter; after initView it is only cleared and refilled, never reassigned,
   * so a clicked position indexes it directly.
   */
  private List<DemandListBean> testData;
  private HouseHolderInfoListAdapter bodyAdapter;

  @Override
  protected HouseHoldPresenter createPresenter() {
    return new HouseHoldPresenter();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void initView() {
    // Paired with the unregister in onDestroy; without that call the bus would keep delivering to
    // this activity after it closes.
    EventBus.getDefault().register(this);

    TextView mTv_title = findViewById(R.id.widget_top_title);
    mTv_title.setText("水电煤缴费");
    mTv_title.setTextColor(getResources().getColor(R.color.text_color));

    TextView wd_right = findViewById(R.id.widget_top_right);
    wd_right.setOnClickListener(this);
    wd_right.setText("充值记录");

    RecyclerView recycle_card = findViewById(R.id.recycle_card_info);

    testData = new ArrayList<>();

    bodyAdapter = new HouseHolderInfoListAdapter(R.layout.adapter_edit_oil_card, testData);

    View footer = LayoutInflater.from(this).inflate(R.layout.adapter_footer_demand, null);

    findViewById(R.id.widget_top_back).setOnClickListener(this);

    bodyAdapter.addFooterView(footer);

    footer.findViewById(R.id.btn_add_card).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 添加户头
        Bundle bundle = new Bundle();
        // "from" is 1 for adding and 2 for editing, and only the edit case also passes the row
        // under "data".
        bundle.putInt("from", 1);
        startActivity(new Intent(HouseHolderInfoActivity.this, HouseHolderAddActivity.class).putExtras(bundle));
      }
    });

    bodyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.btn_edit:
            //编辑
            Bundle bundle = new Bundle();
            bundle.putInt("from", 2);
            // The cast holds only if DemandListBean implements Serializable; otherwise it throws
            // ClassCastException when the button is tapped.
            bundle.putSerializable("data", (Serializable) testData.get(position));
            startActivity(new Intent(HouseHolderInfoActivity.this, HouseHolderAddActivity.class).putExtras(bundle));
            break;
          case R.id.btn_recharge:
            //充值
            Bundle bundle1 = new Bundle();
            // Passes the row's id and card type under the keys HouseHolderDetailActivity reads, to
            // load the account and to choose its title.
            bundle1.putInt("id", testData.get(position).getId());
            bundle1.putString("normalType", testData.get(position).getCardType());

            Intent intent = new Intent(HouseHolderInfoActivity.this, HouseHolderDetailActivity.class);
            intent.putExtras(bundle1);
            startActivity(intent);
            break;
          case R.id.btn_delete:
            //删除
            int id = testData.get(position).getId();
            // testData is not touched here; the row goes away only when a later refreshView
            // replaces the list.
            mPresenter.deleteInfo(String.valueOf(id));
            break;
        }
      }
    });

    recycle_card.setLayoutManager(new LinearLayoutManager(this));
    recycle_card.setAdapter(bodyAdapter);
  }

  @Override
  protected void initData() {
    mPresenter.getDemandListData("2");
  }

  @Override
  protected int getLayoutView() {
    return R.layout.activity_family_card_info;
  }

  @Override
  public void showError(String msg) {

  }

  @Override
  public void showNetError() {

  }

  @Override
  public void onClick(View view) {

    Bundle bundle;
    switch (view.getId()) {
      case R.id.widget_top_back:
        finish();
        break;
      // Opens the recharge history through IntentRouter with normalType "3".
      case R.id.widget_top_right:

        bundle = new Bundle();
        bundle.putString("normalType", "3");

        IntentRouter.openMyTickOrderDetail(HouseHolderInfoActivity.this, bundle);

        break;
    }
  }

  @Override
  public void refreshView(DemandCardBean datas) {
    // A null bean, a null card_list or an empty list all fall through to the hint and an emptied
    // list; one or more accounts replace the rows and return early.
    if (datas != null) {
      List<DemandListBean> card_list = datas.getCard_list();
      if (card_list != null && card_list.size() >= 1) {
        testData.clear();
        testData.addAll(card_list);
        bodyAdapter.notifyDataSetChanged();
        return;
      }
    }
    hint("亲先添加账户");
    testData.clear();
    bodyAdapter.notifyDataSetChanged();
  }

  /**
   * Any posted String lands here, whatever its value; the argument is ignored and the list is
   * reloaded with the same request as initData, on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(String isRefresh) {
    mPresenter.getDemandListData("2");
  }
}
