/*
 * Screen for creating or editing a delivery address. initData reads an "addressId" int extra. A
 * missing extra means a new address; otherwise the presenter fetches the existing record and calls
 * back setViewData to fill the form. The region popup writes the chosen text into the region label
 * and its code into region_id. saveInfo validates the inputs and passes them to the presenter's
 * add or update call, whose success callback closes the screen while error only shows a toast.
 */
package com.example.jlshop.ui.user;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.AddressInfoBean;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.MyAddressEditPresenter;
import com.example.jlshop.mvp.view.MyAddressEditView;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.WheelAddressPopwindow;

/**
 * 新增/编辑收货地址
 */
public class MyAddressEditActivity extends MVPActivity<MyAddressEditPresenter> implements MyAddressEditView,
        View.OnClickListener {

    private static final String TAG = MyAddressEditActivity.class.getSimpleName();

    private TextView mTitileView;
    private ImageView mBackView;

    private EditText mNameView;
    private EditText mMobileView;
    private EditText mTelView;
    private EditText mZipCodeView;
    private TextView mSelectCitysView;
    private EditText mAddressView;
    private RadioButton mDefaultView;

    private Button mSubmitView;

    /**
     * String form of the passed id, "-1" when none was passed; sent unchanged to getAddressInfo
     * and updateAddress.
     */
    private String addressId = "";
    private boolean isAdd = true; //是否是新增地址
    /**
     * Filled by the region popup listener or by setViewData; saveInfo refuses to submit while it
     * is empty.
     */
    private String region_id = ""; //所选地区的代码

    @Override
    protected MyAddressEditPresenter createPresenter() {
        return new MyAddressEditPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.addressEdit_back);
        mTitileView = (TextView) findViewById(R.id.addressEdit_title);

        mNameView = (EditText) findViewById(R.id.addressEdit_name);
        mMobileView = (EditText) findViewById(R.id.addressEdit_mobile);
        mTelView = (EditText) findViewById(R.id.addressEdit_tel);
        mZipCodeView = (EditText) findViewById(R.id.addressEdit_zipCode);
        mSelectCitysView = (TextView) findViewById(R.id.addressEdit_Citys);
        mAddressView = (EditText) findViewById(R.id.addressEdit_address);
        mDefaultView = (RadioButton) findViewById(R.id.addressEdit_default);

        mSubmitView = (Button) findViewById(R.id.addressEdit_submit);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
        mSelectCitysView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getIntExtra returns -1 when the extra is absent, so an id of 15 becomes "15" and no id
        // becomes "-1", which selects add mode.
        addressId = getIntent().getIntExtra("addressId", -1) + "";
        if (addressId.equals("-1")) {
            isAdd = true;
        } else {
            isAdd = false;
            //获取收货地址详情
            getPresenter().getAddressInfo(addressId);
        }
        mTitileView.setText(isAdd ? "新增收货地址" : "编辑收货地址");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addressEdit_back:
                finish();
                break;
            case R.id.addressEdit_submit:
                saveInfo();
                break;
            case R.id.addressEdit_Citys:
                closeKeyboard();
                // A new popup is built on each tap, starts with empty province, city and district,
                // and is shown at the bottom of the window anchored on mAddressView.
                WheelAddressPopwindow popwindow = new WheelAddressPopwindow(this);
                getPresenter().getRegionIds();
                popwindow.setAddress("", "", "");
                popwindow.showAtLocation(mAddressView, Gravity.BOTTOM, 0, 0);
                popwindow.setAddresskListener(new WheelAddressPopwindow.OnAddressCListener() {
                    @Override
                    public void onClick(String[] province, String[] city, String[] district) {
                        // Each array holds a code at index 0 and a name at index 1, and the
                        // deepest level with a non-empty code wins. For example, a district with
                        // code "" and a city {"52","X"} give the label "<province name>,X" and
                        // region_id "52".
                        if (district != null && district.length == 2 && !district[0].equals("")) {
                            mSelectCitysView.setText(province[1] + "," + city[1] + "," + district[1]);
                            region_id = district[0];
                        } else if (city != null && city.length == 2 && !city[0].equals("")) {
                            mSelectCitysView.setText(province[1] + "," + city[1]);
                            region_id = city[0];
                        } else if (province != null && province.length == 2 && !province[0].equals("")) {
                            mSelectCitysView.setText(province[1]);
                            region_id = province[0];
                        } else {
                            // With no level chosen, the prompt text comes back and region_id is
                            // cleared, so saveInfo blocks submission.
                            mSelectCitysView.setText("请选择收货地址");
                            region_id = "";
                        }
                    }
                });
                break;
        }
    }

    /**
     * Hides the soft keyboard for the name, mobile, tel and zip code inputs before the popup
     * covers the screen.
     */
    private void closeKeyboard() {
        KeyBoardUtils.closeKeybord(mNameView, this);
        KeyBoardUtils.closeKeybord(mMobileView, this);
        KeyBoardUtils.closeKeybord(mTelView, this);
        KeyBoardUtils.closeKeybord(mZipCodeView, this);
    }

    /**
     * All inputs are trimmed. Name, mobile, region and street address are required and checked in
     * that order, and only the first missing one is toasted. Tel and zip code may be empty. isAdd
     * picks addAddress or updateAddress, and only the update call also carries addressId.
     */
    private void saveInfo() {
        String name = mNameView.getText().toString().trim();
        String mobile = mMobileView.getText().toString().trim();
        String tel = mTelView.getText().toString().trim();
        String zipCode = mZipCodeView.getText().toString().trim();
        String citys = mSelectCitysView.getText().toString().trim();
        String address = mAddressView.getText().toString().trim();

        if (name.equals("")) {
            MyToast.showMsg("请输入收货人姓名");
            return;
        }

        if (mobile.equals("")) {
            MyToast.showMsg("请输入手机号");
            return;
        }

        // The label text alone is not enough because the prompt "请选择收货地址" is non-empty; the empty
        // region_id is what catches a reset or untouched picker.
        if (citys.equals("") || region_id.equals("")) {
            MyToast.showMsg("请选择省市区");
            return;
        }

        if (address.equals("")) {
            MyToast.showMsg("请输入收货地址");
            return;
        }

        boolean checked = mDefaultView.isChecked();
        if (isAdd) {
            getPresenter().addAddress(name, mobile, tel, zipCode, address, region_id, checked);
        } else {
            getPresenter().updateAddress(addressId, name, mobile, tel, zipCode, address, region_id, checked);
        }

    }

    /**
     * Called after a save succeeds; finishing returns the user to the previous screen.
     */
    @Override
    public void success(String message) {
        MyToast.showMsg(message);
        finish();
    }

    @Override
    public void error(String message) {
        MyToast.showMsg(message);
    }

    /**
     * Fills the form from the fetched record. Tabs in region_name become commas to match the
     * format the popup writes. region_id3 is used unless it is 0; then region_id2 is used, so
     * region_id3 0 and region_id2 52 give "52". The default box is checked only when isDefault is
     * "1".
     */
    @Override
    public void setViewData(AddressInfoBean bean) {
        mNameView.setText(bean.consignee);
        mMobileView.setText(bean.phone_mob);
        mTelView.setText(bean.phone_tel);
        mZipCodeView.setText(bean.zipcode);
        String regionName = bean.region_name;
        regionName = regionName.replace("\t",",");
        mSelectCitysView.setText(regionName);
        region_id = bean.region_id3 + "";
        if (region_id.equals("0")) {
            region_id = bean.region_id2 + "";
        }
        mAddressView.setText(bean.address);
        mDefaultView.setChecked(bean.isDefault.equals("1"));
    }
}
