/*
 * Shows one household utility account and turns an entered amount into an order for it. initView
 * reads the "id" and "normalType" extras, asks the presenter for the account, binds the views and
 * sets a default title. initData then picks a title from normalType and relies on tv_title having
 * been found by initView. The presenter answers through refreshView with the account fields and,
 * after productOrder2HouseHolder, through nextStep with an order number, which opens
 * DemandPayActivity.
 */
package com.example.jlshop.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.HouseHolderDetailContract;
import com.example.jlshop.demand.demandBean.bean.HouseHolderOrderBean;
import com.example.jlshop.demand.presenter.HouseHold.HouseHolderDetailPresenter;
import com.example.jlshop.demand.utils.TLogUtils;

public class HouseHolderDetailActivity
    extends BaseActivity<HouseHolderDetailPresenter> implements HouseHolderDetailContract.View, View.OnClickListener {

  /**
   * Card type string from the "normalType" extra; it only chooses the screen title.
   */
  private String type;
  private int id;

  private TextView tv_title;
  private TextView tv_city;
  private TextView tv_unit;
  private TextView tv_no;
  private TextView tv_name;
  private TextView tv_own_amount;
  private EditText tv_amount;

  @Override
  protected HouseHolderDetailPresenter createPresenter() {
    return new HouseHolderDetailPresenter();
  }

  @Override
  protected void initView() {
    Bundle extras = getIntent().getExtras();

    // Bundle.getInt yields 0 when the "id" key is absent.
    id = extras.getInt("id");
    type = extras.getString("normalType");

    TLogUtils.logE("xxx", id);

    mPresenter.getHouseholderInfo(String.valueOf(id));

    findViewById(R.id.widget_top_back).setOnClickListener(this);

    tv_city = findViewById(R.id.tv_city);
    tv_unit = findViewById(R.id.tv_unit);
    tv_no = findViewById(R.id.tv_no);
    tv_name = findViewById(R.id.tv_name);

    tv_own_amount = findViewById(R.id.tv_own_amount);
    tv_amount = findViewById(R.id.tv_amount);

    Button btn_next = findViewById(R.id.btn_next);

    tv_title = findViewById(R.id.widget_top_title);
    tv_title.setText("缴费详情");

    btn_next.setOnClickListener(this);
  }

  @Override
  protected void initData() {

    // A code not listed here keeps the default title "缴费详情" set in initView.
    switch (type) {
      case "c2670"://水费
        tv_title.setText("水费缴费");
        break;
      case "c2680"://电费
        tv_title.setText("电费缴费");
        break;
      case "c2681"://燃气费
        tv_title.setText("燃气缴费");
        break;
    }
  }

  @Override
  protected int getLayoutView() {
    return R.layout.activity_family_payment;
  }

  @Override
  public void showError(String msg) {

  }

  @Override
  public void showNetError() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.widget_top_back:
        finish();
        break;
      case R.id.btn_next:
        // The account id comes from the presenter, not the id field read from the extras, and the
        // amount goes as the trimmed text of the field.
        String id = mPresenter.getId();
        String trim = tv_amount.getText().toString().trim();
        mPresenter.productOrder2HouseHolder(id, trim);
        break;
    }
  }

  @Override
  public void refreshView(HouseHolderOrderBean bean) {
    tv_city.setText(bean.getCity());
    tv_unit.setText(bean.getItemName());
    tv_no.setText(bean.getCardNum());
    tv_name.setText(bean.getRealName());
    // The amount owed is display-only; the amount to pay is typed into the EditText tv_amount.
    tv_own_amount.setText(bean.getPayAmount());
  }

  @Override
  public void nextStep(String orderNo) {

    Bundle bundle = new Bundle();
    bundle.putString("orderNo", orderNo);
    // normalType is put as the int 4 here, whereas this screen received normalType as a string.
    bundle.putInt("normalType", 4);
    startActivity(new Intent(this, DemandPayActivity.class).putExtras(bundle));

  }
}
