/*
 * Form for adding a new fuel card or editing one, chosen by the "from" extra. initView wires the
 * click handlers, plus text watchers that keep cardNum and cardNumConfim in step with the two card
 * fields. initData reads "from". In edit mode it stores id, asks the presenter for the card's
 * details (they arrive in refreshView) and relabels the confirm button. On confirm, onClick checks
 * that both card numbers match, then uses the button's label to choose between submitOilCard and
 * upDataOilCardInfo, each gated by checkInfo. exitActivity posts "success" for the list screen and
 * closes, and onEvent copies the city of any posted MeiTuanBean into the province label.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.oilcard.OilCardAddContract;
import com.example.jlshop.demand.demandBean.MeiTuanBean;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;
import com.example.jlshop.demand.presenter.oilcard.OilCardAddPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.SmoothCheckBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilCardAddActivity extends BaseActivity<OilCardAddPresenter> implements View.OnClickListener,
        OilCardAddContract.View {
    private SmoothCheckBox card_type_1;
    private SmoothCheckBox card_type_2;
    private EditText et_card_num;
    private EditText et_card_num_confim;
    private EditText et_phone_number;
    private EditText et_name;
    private Button btn_ok;
    private TextView tv_province;
    private TextView mTitleView;
    /**
     * Set only in edit mode, from the "id" extra (-1 if that extra is absent). In add mode it
     * stays 0.
     */
    private int id;
    /**
     * "-1" means no type chosen yet, and checkInfo rejects it. Tapping a box sets "0" or "1", and
     * refreshView copies the server's value.
     */
    String type = "-1";//卡类型
    String cardNum;//卡号
    String cardNumConfim;//卡号确认
    /**
     * mobile and name are filled only by checkInfo, just before they are sent.
     */
    String mobile;//手机号码
    String name;//加油卡姓名

    @Override
    protected void initView() {
        // Unregistered in onDestroy. While registered, onEvent receives every posted object.
        EventBus.getDefault().register(this);
        findViewById(R.id.widget_top_back).setOnClickListener(this);
        card_type_1 = (SmoothCheckBox) findViewById(R.id.card_type_1);
        card_type_2 = (SmoothCheckBox) findViewById(R.id.card_type_2);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        et_card_num_confim = (EditText) findViewById(R.id.et_card_num_confim);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        ImageView img_choose_province = (ImageView) findViewById(R.id.img_choose_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        mTitleView = (TextView) findViewById(R.id.widget_top_title);
        img_choose_province.setOnClickListener(this);
        card_type_1.setOnClickListener(this);
        card_type_2.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        //记录卡号
        et_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores the trimmed text on every change, so onClick can compare it without
                // reading the field. It stays null until the field first changes.
                cardNum = et_card_num.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //记录卡号确认
        et_card_num_confim.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Kept the same way as cardNum; it is the second half of the match check in
                // onClick.
                cardNumConfim = et_card_num_confim.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    //判断是来自编辑还是添加
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Extras with a "from" key are required. Any value other than "edit" or "add" leaves the
        // title and button text as the layout defines them.
        String from = bundle.getString("from", "");
        //编辑的逻辑
        if (from.equals("edit")) {
            id = bundle.getInt("id", -1);
            // This local shadows the cardNum field. The field is filled later, when refreshView
            // sets the text and the watcher fires.
            String cardNum = bundle.getString("cardNumber", "");
            mPresenter.getOilCardDetail(cardNum);
            mTitleView.setText("编辑加油卡");
            // onClick later picks the update branch by this exact label.
            btn_ok.setText("保存");
        } else if (from.equals("add")) {
            mTitleView.setText("新增加油卡");
            // onClick's add branch compares the label with the literal "新增", so this resource's
            // text must equal it for a submit to go through.
            btn_ok.setText(getResources().getString(R.string.add));
        }
        mTitleView.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.card_type_1:
                // The two boxes are kept mutually exclusive by hand. Each tap checks one, clears
                // the other and records the type.
                card_type_1.setChecked(true);
                card_type_2.setChecked(false);
                type = "0";
                break;
            case R.id.card_type_2:
                card_type_1.setChecked(false);
                card_type_2.setChecked(true);
                type = "1";
                break;
            case R.id.img_choose_province:
                // The chosen province comes back as a MeiTuanBean event through onEvent.
                IntentRouter.openRecycleViewMaster(OilCardAddActivity.this);
                break;
            case R.id.btn_ok:
                //提交
                if (cardNum == null || !cardNum.equals(cardNumConfim)) {
                    hint("请先核对卡号");
                    return;
                }
                //新增的逻辑
                if (btn_ok.getText().toString().equals("新增") && checkInfo()) {
                    mPresenter.submitOilCard(type, cardNum, mobile, name);
                    break;
                }
                //编辑的逻辑
                if (btn_ok.getText().toString().equals("保存") && checkInfo()) {
                    TLogUtils.logE("xxx", "" + id);
                    mPresenter.upDataOilCardInfo(String.valueOf(id), type, cardNum, mobile, name);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected OilCardAddPresenter createPresenter() {
        return new OilCardAddPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_oilcard_add;
    }

    //接收省份信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Every post reaches this Object handler, including this screen's own "success" string.
        // Only MeiTuanBean is acted on.
        if (object instanceof MeiTuanBean) {
            MeiTuanBean meiTuanBean = (MeiTuanBean) object;
            tv_province.setText(meiTuanBean.getCity());
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void exitActivity() {
        // This is the exact string OilCardActivity.onEvent waits for before it reloads the card
        // list.
        EventBus.getDefault().post("success");
        finish();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void refreshView(OilCardDetailBean bean) {
        // type keeps the server's value as is. "1" checks the second box, and any other value
        // checks the first.
        type = bean.getCard_type();
        if (type.equals("1")) {
            card_type_2.setChecked(true);
        } else {
            card_type_1.setChecked(true);
        }
        // setText fires both watchers, so cardNum and cardNumConfim are filled and the user can
        // save without retyping.
        et_card_num.setText(bean.getCard_num());
        et_card_num_confim.setText(bean.getCard_num());
        et_phone_number.setText(bean.getMobile());
        et_name.setText(bean.getGas_card_name());
    }

    public String getPhone() {
        return et_phone_number.getText().toString().trim();
    }

    public String getName() {
        return et_name.getText().toString().trim();
    }

    /**
     * Checks run in order (type, phone, name), and the first failure shows a hint and returns
     * false. It also stores the trimmed phone and name for the submit call.
     */
    public boolean checkInfo() {
        mobile = getPhone();
        name = getName();
        if (type.equals("-1")) {
            hint("请选择油卡类型");
            return false;
        }
        // Only the length is checked. Any 11 characters pass, while "1234567890" (10 characters)
        // fails.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            hint("手机号码格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            hint("姓名不能为空");
            return false;
        }

        return true;
    }
}
