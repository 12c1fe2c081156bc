/*
 * A form for adding or editing a household payment account. The user picks one of three types with
 * checkboxes, chooses a city and a unit on separate picker screens, and enters the account number
 * and a name. initData reads the "from" extra: 1 sets up add mode, and any other value sets up
 * edit mode, prefilled from a serialized DemandListBean. Picker results return as EventBus events
 * to onEvent, which fills the fields. The OK button validates with verInfo and calls the
 * presenter's add or edit method according to the title text. exit posts "success" and closes the
 * screen.
 */
package com.example.jlshop.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.HouseHolderAddContract;
import com.example.jlshop.demand.demandBean.MeiTuanBean;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.demandBean.bean.HouseHolderUnitBean;
import com.example.jlshop.demand.presenter.HouseHold.HouseHolderAddPresenter;
import com.example.jlshop.demand.widget.layout.SmoothCheckBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseHolderAddActivity extends BaseActivity<HouseHolderAddPresenter> implements View.OnClickListener, HouseHolderAddContract.View {

    private LinearLayout ll_truly_name;
    private SmoothCheckBox scb_type1;
    private SmoothCheckBox scb_type2;
    private SmoothCheckBox scb_type3;
    /**
     * Holds one of the codes "c2670", "c2680" or "c2681"; while it is empty, both unit selection
     * and saving are blocked.
     */
    private String type;
    private TextView tv_unit;
    private TextView et_name;
    private EditText et_phone_number;
    private TextView tv_city;
    /**
     * city, unit, no and name are read from the views by verInfo just before submitting.
     */
    private String city;
    private String unit;
    private String no;
    private String name;
    /**
     * Set by a unit event and cleared when the city changes. In edit mode, a value still null at
     * save falls back to the saved entry.
     */
    private String unit_id;
    private String unit_name;
    /**
     * Only set in edit mode, from the "data" extra.
     */
    private DemandListBean data;
    /**
     * Title view; its text decides on save whether to add or edit.
     */
    private TextView viewById;
    private int id;
    private ImageView img_choose_city;
    private ImageView img_choose_unit;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_add_house_hold_info;
    }

    @Override
    protected HouseHolderAddPresenter createPresenter() {
        return new HouseHolderAddPresenter();
    }


    @Override
    protected void initView() {
        // Registered before any picker can post its result; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        LinearLayout ll_chose_city = (LinearLayout) findViewById(R.id.ll_chose_city);
        LinearLayout ll_chose_unit = (LinearLayout) findViewById(R.id.ll_chose_unit);
        scb_type1 = (SmoothCheckBox) findViewById(R.id.card_type_1);
        scb_type2 = (SmoothCheckBox) findViewById(R.id.card_type_2);
        scb_type3 = (SmoothCheckBox) findViewById(R.id.card_type_3);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_city = (TextView) findViewById(R.id.tv_city);
        img_choose_city = (ImageView) findViewById(R.id.img_choose_city);
        img_choose_unit = (ImageView) findViewById(R.id.img_choose_unit);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_name = (TextView) findViewById(R.id.et_name);
        ll_truly_name = (LinearLayout) findViewById(R.id.ll_truly_name);


        findViewById(R.id.widget_top_back).setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        scb_type1.setOnClickListener(this);
        scb_type2.setOnClickListener(this);
        scb_type3.setOnClickListener(this);
        ll_chose_city.setOnClickListener(this);
        ll_chose_unit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        //  1 添加  其他 编辑
        if (bundle == null) return;
        // getInt returns 0 when "from" is missing, which takes the edit branch.
        int from_type = bundle.getInt("from");
        viewById = (TextView) findViewById(R.id.widget_top_title);
        viewById.setTextColor(getResources().getColor(R.color.text_color));
        if (from_type == 1) {
            viewById.setText("新增账户");
            // The name row is hidden when adding.
            ll_truly_name.setVisibility(View.GONE);
        } else {
            viewById.setText("编辑账户");
            initEditData(bundle);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chose_city:
                Intent intent = new Intent(this, HouseHolderChoseCityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_chose_unit:
                Bundle bundle = new Bundle();
                // The unit picker needs both a city and a type. For example, an empty city shows a
                // hint and returns without starting the picker.
                String trim = tv_city.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    hint("请先选择城市");
                    return;
                }
                if (TextUtils.isEmpty(type)) {
                    hint("请先选择类型");
                    return;
                }
                bundle.putString("city", trim);
                bundle.putString("normalType", type);
                Intent intent1 = new Intent(this, HouseHolderChoseUnitActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.btn_ok:
                if (!verInfo()) return;
                // Mode comes from the title set in initData: a title containing 编辑 (edit) or 新增
                // (add).
                if (viewById.getText().toString().contains("编辑")) {
                    // If the user did not pick a new unit, the saved entry's unit name and id are
                    // sent.
                    if (unit_name == null) {
                        unit_name = data.getItemName();
                    }
                    if (unit_id == null) {
                        unit_id = data.getItemId();
                    }
                    mPresenter.editHouseHolderCount(String.valueOf(data.getId()), type, city, unit_name, unit_id, no, name);

                } else if (viewById.getText().toString().contains("新增")) {
                    mPresenter.addHouseHolderCount(type, city, unit_name, unit_id, no, name);
                }
                break;

            case R.id.card_type_1:
                // The three boxes act as a radio group: each click unchecks the other two and sets
                // type to its code.
                scb_type3.setChecked(false);
                scb_type2.setChecked(false);
                scb_type1.setChecked(true);
                type = "c2670";
                break;
            case R.id.card_type_2:
                scb_type3.setChecked(false);
                scb_type2.setChecked(true);
                scb_type1.setChecked(false);
                type = "c2680";
                break;
            case R.id.card_type_3:
                scb_type3.setChecked(true);
                scb_type2.setChecked(false);
                scb_type1.setChecked(false);
                type = "c2681";
                break;
        }
    }

    /**
     * Copies the view texts into fields first, then checks type, city, unit and number in that
     * order, showing the hint for the first one missing. The name is not required.
     */
    public boolean verInfo() {
        city = tv_city.getText().toString();
        unit = tv_unit.getText().toString();
        no = et_phone_number.getText().toString().trim();
        name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            hint("请选择类型");
            return false;
        }
        if (TextUtils.isEmpty(city)) {
            hint("请选择城市");
            return false;
        }
        if (TextUtils.isEmpty(unit)) {
            hint("请选择单位");
            return false;
        }
        if (TextUtils.isEmpty(no)) {
            hint("请填写户号");
            return false;
        }
        return true;
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showNetError() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEvent(T v) {
        // T erases to Object, so this subscriber receives every event type; the instanceof chain
        // handles three types and ignores the rest. A plain String sets the city but keeps the
        // chosen unit.
        if (v instanceof String) {
            tv_city.setText((String) v);
            img_choose_city.setVisibility(View.GONE);
        } else if (v instanceof HouseHolderUnitBean.Item) {
            HouseHolderUnitBean.Item event = (HouseHolderUnitBean.Item) v;
            unit_name = event.getItemName();
            unit_id = event.getItemId();
            tv_unit.setText(event.getItemName());
            img_choose_unit.setVisibility(View.GONE);
        } else if (v instanceof MeiTuanBean) {
            MeiTuanBean event = (MeiTuanBean) v;
            // A unit belongs to a city. For example, if the current city is A and the event brings
            // B, the unit is cleared and its chooser arrow is shown again; the same city keeps the
            // unit.
            if (!event.getCity().equals(tv_city.getText().toString())) {
                unit_name = null;
                unit_id = null;
                tv_unit.setText("");
                img_choose_unit.setVisibility(View.VISIBLE);
            }
            tv_city.setText(event.getCity());
            img_choose_city.setVisibility(View.GONE);
        }

    }

    public void initEditData(Bundle bundle) {
        // If data is null the form stays empty and type stays unset.
        data = (DemandListBean) bundle.getSerializable("data");
        if (data == null) return;
        id = data.getId();
        tv_city.setText(data.getCity());
        tv_unit.setText(data.getItemName());
        et_phone_number.setText(data.getCardNum());
        et_name.setText(data.getRealName());
        img_choose_unit.setVisibility(View.GONE);
        img_choose_city.setVisibility(View.GONE);

        // A null card type throws NullPointerException in a String switch. An unknown code leaves
        // type unset and no box checked.
        switch (data.getCardType()) {
            case "c2670":
                scb_type1.setChecked(true);
                type = "c2670";
                break;
            case "c2680":
                scb_type2.setChecked(true);
                type = "c2680";
                break;
            case "c2681":
                scb_type3.setChecked(true);
                type = "c2681";
                break;
        }
    }


    @Override
    public void exit() {
        // Subscribers such as ChoseRiderActivity.onEvent reload their list when they receive
        // "success".
        EventBus.getDefault().post("success");
        finish();
    }


}
