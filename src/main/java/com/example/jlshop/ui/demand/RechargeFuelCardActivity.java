/*
 * Form for a fuel card's type, its number entered twice, a phone and a name, run without a
 * presenter. initData reads the "from" extra: "edit" sets the title and prefills every field from
 * the extras, while "add" only sets the title. onClick closes on back and keeps the two type
 * checkboxes mutually exclusive, whether a row or its box is tapped.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.widget.layout.SmoothCheckBox;

public class RechargeFuelCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackView;
    private TextView mTitleView;
    private View mType0View;
    private SmoothCheckBox mType0CheckView;
    private View mType1View;
    private SmoothCheckBox mType1CheckView;
    private EditText mCard0View;
    private EditText mCard1View;
    private EditText mPhoneView;
    private EditText mNumView;
    private Button mNextView;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter is created, and the raw BaseActivity type accepts null here.
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_recharge_fuel;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.widget_top_back);
        mTitleView = (TextView) findViewById(R.id.widget_top_title);
        mType0View = findViewById(R.id.rechargeFuel_0);
        mType0CheckView = (SmoothCheckBox) findViewById(R.id.rechargeFuel_0_check);
        mType1View = findViewById(R.id.rechargeFuel_1);
        mType1CheckView = (SmoothCheckBox) findViewById(R.id.rechargeFuel_1_check);
        mCard0View = (EditText) findViewById(R.id.rechargeFuel_card_0);
        mCard1View = (EditText) findViewById(R.id.rechargeFuel_card_1);
        mPhoneView = (EditText) findViewById(R.id.rechargeFuel_phone);
        mNumView = (EditText) findViewById(R.id.rechargeFuel_num);
        mNextView = (Button) findViewById(R.id.rechargeFuel_next);
        mBackView.setOnClickListener(this);
        // The rows and their checkboxes share one listener, so a tap on either selects that type.
        mType0View.setOnClickListener(this);
        mType1View.setOnClickListener(this);
        mType0CheckView.setOnClickListener(this);
        mType1CheckView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Extras with a "from" key are required. Other values only reach the text-color line
        // below.
        String from = bundle.getString("from", "");
        if (from.equals("edit")) {//编辑逻辑
            mTitleView.setText("编辑加油卡");
            int type = bundle.getInt("oilCard");
            String card = bundle.getString("cardNumber");
            String phone = bundle.getString("phoneNum");
            String numName = bundle.getString("realName");
            // oilCard 1 checks the first box (mType0CheckView), and any other value checks the
            // second. A missing key reads as 0, so the second box is checked.
            if (type == 1) {
                mType0CheckView.setChecked(true);
            } else {
                mType1CheckView.setChecked(true);
            }
            mCard0View.setText(card);
            // The same number goes into both card fields, so the entry and its confirmation start
            // out equal.
            mCard1View.setText(card);
            mPhoneView.setText(phone);
            mNumView.setText(numName);
        } else if (from.equals("add")) {//新增逻辑
            mTitleView.setText("新增加油卡");
        }
        mTitleView.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.rechargeFuel_0:
            case R.id.rechargeFuel_0_check:
                // An already checked box returns early, so a tap never leaves both boxes
                // unchecked.
                if (mType0CheckView.isChecked()) {
                    return;
                }
                mType0CheckView.setChecked(true);
                mType1CheckView.setChecked(false);
                break;
            case R.id.rechargeFuel_1:
            case R.id.rechargeFuel_1_check:
                if (mType1CheckView.isChecked()) {
                    return;
                }
                // Mirrors the first case: clear the other box, then check this one.
                mType0CheckView.setChecked(false);
                mType1CheckView.setChecked(true);
                break;
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
