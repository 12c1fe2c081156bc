/*
 * Lets the user top up a phone number: type 1 (the "normalType" extra) shows a local grid of face
 * values, and type 2 loads a data-plan grid from the presenter. Typing an 11-character number
 * sends lookups to the presenter, which answers through showPhoneInfo, changeGridViewStatus and
 * setFlowData. Tapping a grid cell stores the price and selected item here and passes the price to
 * the presenter. Next checks the number and price, then asks the presenter for an order; the
 * presenter answers with nextStep, which opens DemandPayActivity.
 */
package com.example.jlshop.ui.demand;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.GridAdapter;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.RechargeMobileContract;
import com.example.jlshop.demand.demandBean.bean.FlowListBean;
import com.example.jlshop.demand.presenter.RechargeMobilePresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.GridViewItemDecoration;
import com.example.jlshop.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class RechargeMobileActivity extends BaseActivity<RechargeMobilePresenter> implements View.OnClickListener , RechargeMobileContract.View{

    private ImageView mBackView;
    private TextView mTitleView;
    private EditText mPhoneView;
    private TextView mNextView;
    private TextView mTopRight;
    private RecyclerView recycle_recharge;
    private TextView tv_no_goods_remind;
    private TextView tv_phone_num_info;
    private TextView tv_province;
    private TextView tv_nation;
    private LinearLayout ll_call;
    private LinearLayout ll_flow;

    private String phoneNum;
    private GridAdapter gridAdapter;
    /**
     * Whole yuan of the current grid selection; 0 means nothing is chosen, and the Next button
     * refuses to continue in that case.
     */
    private int price=0;
    /**
     * Read once from the "normalType" extra; 1 selects the face-value branches, and most other
     * branches treat any value other than 1 as the data-plan case.
     */
    private int type = 0;
    /**
     * The same list instance is handed to the adapter, so setFlowData changes it in place rather
     * than replacing the reference.
     */
    private List<FlowListBean.Flows> recycleData;
    /**
     * Item picked in the grid; the type 2 order is built from it, and setFlowData clears it to
     * null.
     */
    private FlowListBean.Flows flows;


    @Override
    protected RechargeMobilePresenter createPresenter() {
        return new RechargeMobilePresenter();
    }

    @Override
    protected void initView() {
        // Without extras the method returns before any view is looked up or any listener is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // getInt yields 0 when the key is absent.
        type = bundle.getInt("normalType");
        mBackView = findViewById(R.id.widget_top_back);
        mTitleView = findViewById(R.id.widget_top_title);
        mPhoneView = findViewById(R.id.rechargeMobile_phone);
        mNextView = findViewById(R.id.rechargeMobile_next);
        tv_no_goods_remind = findViewById(R.id.tv_no_goods_remind);
        tv_phone_num_info = findViewById(R.id.tv_phone_number_info);
        mTopRight = findViewById(R.id.widget_top_right);
        mTopRight.setVisibility(View.VISIBLE);
        mTopRight.setText(getResources().getString(R.string.rechargeRecord));
        mTopRight.setTextColor(getResources().getColor(R.color.text_color));
        mTopRight.setOnClickListener(this);
        mTitleView.setText(getResources().getString(R.string.mobilePhoneRecharge));
        mTitleView.setTextColor(getResources().getColor(R.color.text_color));
        recycle_recharge = findViewById(R.id.recycle_recharge);
        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recycle_recharge.setLayoutManager(gridLayoutManager);
        recycleData = getRecycleData();
        gridAdapter = new GridAdapter(this,recycleData);
        gridAdapter.setOnItemClick(new GridAdapter.OnItemClick() {
                @Override
                public void onItemClick(View view, int position) {
                    // The price text is parsed after stripping "元", for example "50元" becomes 50;
                    // any other non-digit text left over makes Integer.valueOf throw.
                    if (type == 1) {
                        price = Integer.valueOf(recycleData.get(position).getP().replace("元", ""));
                    } else
                        price = Integer.valueOf(recycleData.get(position).getInprice().replace("元", ""));
                    // The presenter gets the price as a string, e.g. "50".
                    mPresenter.setPrice(price + "");
                    flows = recycleData.get(position);
                }
            });
        recycle_recharge.addItemDecoration(new GridViewItemDecoration(0,0));
        recycle_recharge.setAdapter(gridAdapter);


        ll_call = findViewById(R.id.ll_call);
        ll_flow = findViewById(R.id.ll_flow);

        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        // Runs on every edit. Only an exact length of 11 after trimming starts lookups, so each
        // new 11-character value queries again; any other length clears the info text and disables
        // the grid.
        mPhoneView.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        phoneNum = s.toString().trim();
                        if (phoneNum.length() == 11) {
                            // Type 1 shows its local grid at once. Type 2 also requests the plan
                            // list, which arrives later through setFlowData.
                            if (type == 1){
                                showRechargeAmount();
                                mPresenter.getPhonePlace(phoneNum);
                            }else {
                                mPresenter.getPhonePlace(phoneNum);
                                mPresenter.getFlowList(phoneNum);
                            }
                        } else {
                           hidePhoneInfo();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

        //进度框
        ProgressDialog dialog = new ProgressDialog(this);
        // The dialog is not shown here; it is only handed to the presenter.
        dialog.setMessage("请稍后");
        mPresenter.setLoadingDialog(dialog);
    }

    private List<FlowListBean.Flows> getRecycleData() {
        // Type 1 gets the face-value list; every other type gets the data-plan list.
        return type == 1 ? getTestData() : getTestData2Flow();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_recharge_mobile;
    }

    @Override
    protected void initData() {
        // Passes on the type that initView read from the extras.
        mPresenter.setType(type);
        TLogUtils.logE("xxx",type);

        if (type == 2) {
            mTitleView.setText("流量充值");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.widget_top_right:
                Bundle bundle = new Bundle();
                // The type goes out as a string here, which is how RecordDetailActivity reads
                // "normalType".
                bundle.putString("normalType",String.valueOf(type));
                IntentRouter.openMyTickOrderDetail(this,bundle);
                break;
                case R.id.tv_nation:
                    tv_nation.setTextColor(getResources().getColor(R.color.red_1));
                    tv_province.setTextColor(getResources().getColor(R.color.black));
                    break;
            case R.id.tv_province:
                tv_province.setTextColor(getResources().getColor(R.color.red_1));
                tv_nation.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.rechargeMobile_next:
                // The checks run in order: the number must be 11 characters first, then a price
                // must be selected. Price is 0 until a cell is tapped, and setFlowData resets it
                // to 0.
                if ((TextUtils.isEmpty(phoneNum)) || (phoneNum.length() != 11)) {
                    MyToast.showMsg("手机号码格式不正确");
                } else if (price == 0) {
                    MyToast.showMsg("请选择充值金额");
                } else {
                    // The type 1 order uses the number, price, company, province and city held by
                    // the presenter, not this activity's fields; Long.valueOf throws if that
                    // number is not numeric.
                    if (type == 1)
                        mPresenter.getMobileOrder(Long.valueOf(mPresenter.phoneNum),mPresenter.price,mPresenter.company,mPresenter.province,mPresenter.city);
                        //下一步操作
                    else if (type == 2){
                        // Type 2 sends the whole selected item, which is null while no cell is
                        // chosen.
                        mPresenter.getFlowOrder(flows);

                    }
                }
                break;
        }
    }

    public void startRecordActivity() {
        Intent intent = new Intent();
        startActivity(intent);
    }

    void test(){

        ViewStub viewStub = new ViewStub(this);
        viewStub.setLayoutResource(R.layout.jz_layout_clarity);
        viewStub.inflate();

    }

    //TODO 假数据
    List<FlowListBean.Flows> getTestData() {
        // Nine face values from 1 to 500 yuan; this local list is all that type 1 offers.
        List<FlowListBean.Flows> list = new ArrayList<>();
        list.add(new FlowListBean.Flows("","1元","","面值"));
        list.add(new FlowListBean.Flows("","5元","","面值"));
        list.add(new FlowListBean.Flows("","10元","","面值"));
        list.add(new FlowListBean.Flows("","20元","","面值"));
        list.add(new FlowListBean.Flows("","50元","","面值"));
        list.add(new FlowListBean.Flows("","100元","","面值"));
        list.add(new FlowListBean.Flows("","200元","","面值"));
        list.add(new FlowListBean.Flows("","300元","","面值"));
        list.add(new FlowListBean.Flows("","500元","","面值"));
        return list;
    }

    //TODO 假数据
    List<FlowListBean.Flows> getTestData2Flow() {
        // Six data entries shown before the presenter delivers a real list through setFlowData.
        List<FlowListBean.Flows> list = new ArrayList<>();
        list.add(new FlowListBean.Flows("","50M","","5元"));
        list.add(new FlowListBean.Flows("","100M","","10元"));
        list.add(new FlowListBean.Flows("","200M","","20元"));
        list.add(new FlowListBean.Flows("","300M","","30元"));
        list.add(new FlowListBean.Flows("","500M","","50元"));
        list.add(new FlowListBean.Flows("","1G","","100元"));
        return list;
    }

    //--------------------接口回调函数---------------------//
    @Override
    public void showError(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showRechargeAmount() {
        // INVISIBLE hides the hint but keeps its space in the layout.
        recycle_recharge.setVisibility(View.VISIBLE);
        tv_no_goods_remind.setVisibility(View.INVISIBLE);
    }

    @Override
    public void nextStep(Bundle bundle) {
        // The presenter's bundle gets "normalType" added as an int before it is passed to the pay
        // screen.
        Intent intent = new Intent(this,DemandPayActivity.class);
        bundle.putInt("normalType",type);
        if (type == 1) {
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void showPhoneInfo(String info) {
        // The info is shown padded and in brackets, e.g. "  (info)".
        tv_phone_num_info.setText("  (" + info + ")");
    }

    /**
     * Called for every non-11-character edit. It disables the grid; enabling it again is left to
     * changeGridViewStatus.
     */
    public void hidePhoneInfo(){
        tv_phone_num_info.setText("");
        gridAdapter.setEnable(false);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeGridViewStatus(boolean enable) {
        gridAdapter.setEnable(enable);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFlowData(List<FlowListBean.Flows> datas) {
        // The list is refilled in place so the adapter sees the new items. The old price and
        // selection are reset so that an order cannot pair the new list with a stale pick.
        recycleData.clear();
        recycleData.addAll(datas);
        price = 0;
        flows = null;
        gridAdapter.notifyDataSetChanged();
    }
}
