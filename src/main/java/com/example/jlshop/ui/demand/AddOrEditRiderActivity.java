/*
 * Shows a form for adding a new rider or editing an existing one, in the mode given by the
 * "normalType" intent extra. In edit mode the fields are prefilled from a DemandListBean passed
 * under "data". Pressing the confirm button validates the three fields and then hands them to the
 * presenter's add or edit upload. When the presenter calls exit, the screen closes and a "success"
 * String is posted on the default EventBus.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.presenter.tickets.AddOrEditRiderPresenter;
import com.example.jlshop.demand.ticket.AddOrEditRiderContract;
import com.example.jlshop.demand.utils.TLogUtils;

import org.greenrobot.eventbus.EventBus;

public class AddOrEditRiderActivity extends BaseActivity<AddOrEditRiderPresenter> implements View.OnClickListener, AddOrEditRiderContract.View {
    private EditText et_name, et_card_num, et_mobile;
    private Button btn_ok;

    /**
     * Stays null when the intent carries no extras, and then neither mode branch in initTop runs.
     */
    private String type;//add、edit
    private DemandListBean bean;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_ticket_add_rider;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            type = bun.getString("normalType");
            // May be null even in edit mode, so initTop and checkInfo both check it before use.
            bean = (DemandListBean) bun.getSerializable("data");
        }

        et_name = (EditText) findViewById(R.id.et_name);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        initTop();
    }

    /**
     * Needs btn_ok and the EditTexts to be looked up first, which initView does before calling it.
     */
    public void initTop() {
        TextView textView = (TextView) findViewById(R.id.widget_top_title);
        ImageView back = (ImageView) findViewById(R.id.widget_top_back);
        TLogUtils.logE("xxx", type);
        if ("edit".equals(type)) {
            textView.setText("编辑乘车人");
            btn_ok.setText("保存");
            if (bean != null) {
                et_name.setText(bean.getRealName());
                et_mobile.setText(bean.getMobile());
                et_card_num.setText(bean.getCardNum());
            }
        }
        if ("add".equals(type)) {
            textView.setText("添加乘车人");
            btn_ok.setText("添加");
        }
        textView.setTextColor(getResources().getColor(R.color.text_color));
        back.setOnClickListener(this);
    }

    public void checkInfo() {
        String name = et_name.getText().toString().trim();
        String codeno = et_card_num.getText().toString().trim();
        String phone = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            hint("请先完善乘车人信息");
            return;
        }
        // Only a minimum length is checked, so an 18-character number passes and so does a longer
        // one.
        if (TextUtils.isEmpty(codeno) || codeno.length() < 18) {
            hint("请先完善乘车人信息");
            return;
        }
        // As with the card number, any phone of 11 or more characters is accepted.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            hint("请先完善乘车人信息");
            return;
        }
        // Picks the mode from the button label rather than from type: only the label set in edit
        // mode leads to an edit, and any other label leads to an add.
        String topText = btn_ok.getText().toString().trim();
        if (topText.equals("保存")) {
            // Without a bean the edit is sent with id 0.
            mPresenter.upLoadEditRiderInfo(name, phone, codeno, bean != null ? bean.getId() : 0);
        } else {
            mPresenter.upLoadAddRiderInfo(name, phone, codeno);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.btn_ok:
                checkInfo();
                break;
        }
    }

    @Override
    protected AddOrEditRiderPresenter createPresenter() {
        return new AddOrEditRiderPresenter();
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNetError() {
    }

    /**
     * Subscribers to String events on the default bus receive "success" after this screen is
     * finished.
     */
    @Override
    public void exit() {
        finish();
        EventBus.getDefault().post("success");
    }
}
