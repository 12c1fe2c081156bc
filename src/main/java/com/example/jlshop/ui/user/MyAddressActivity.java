/*
 * Lists the user's saved addresses in one of two modes chosen by the launching intent. With type
 * 1, a tapped address is returned to the caller as a result; otherwise, tapping an entry does
 * nothing. The MyAddressPresenter loads the list and answers through setViewData, error and
 * hanldeMsg. Item callbacks from MyAddressAdapter send deletions and default changes to the
 * presenter, and send edits and new entries to MyAddressEditActivity.
 */
package com.example.jlshop.ui.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.AddressBean;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.MyAddressPresenter;
import com.example.jlshop.mvp.view.MyAddressView;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

/**
 * 地址管理页面
 */

public class MyAddressActivity extends MVPActivity<MyAddressPresenter> implements MyAddressView, View.OnClickListener {
    private ImageView mBackView;
    private TextView mAddView;
    private XRecyclerView mListView;
    private MyAddressAdapter addressAdapter;
    private static final String TAG = "MyAddressActivity";

    /**
     * Set only in initData from the intent's type extra, and read when an item row is tapped.
     */
    private boolean isSwitch = false;// 是查看，还是切换

    @Override
    protected int getLayoutView() {
        return R.layout.activity_address;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected MyAddressPresenter createPresenter() {
        return new MyAddressPresenter(this);
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.address_back);
        mAddView = findViewById(R.id.address_add);
        mListView = findViewById(R.id.address_lv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
        addressAdapter = new MyAddressAdapter();
        mListView.setAdapter(addressAdapter);
        addressAdapter.setItemClickCallBack(new MyAddressAdapter.ItemClickCallBack() {
            @Override
            public void del(String addressId) {
                getPresenter().delAddress(addressId);
            }

            @Override
            public void edit(String addressId) {
                Intent intent = new Intent(MyAddressActivity.this, MyAddressEditActivity.class);

                // The adapter passes the id as a string, so it must parse as an integer here or
                // parseInt throws NumberFormatException.
                intent.putExtra("addressId", Integer.parseInt(addressId));
                startActivity(intent);
            }

            @Override
            public void item(String addressId) {
                // 如果是查看，不做处理
                if (isSwitch) {
                    // The presenter looks up the full entry by id so its contact fields can be
                    // copied into the result.
                    AddressBean.ListBean itemBean = getPresenter().getItemBean(addressId);
                    Intent intent = new Intent();
                    intent.putExtra("addressId", addressId);
                    intent.putExtra("consignee", itemBean.consignee);
                    intent.putExtra("phone_mob", itemBean.phone_mob);
                    intent.putExtra("address", itemBean.address);

                    // The caller receives RESULT_OK plus the id, consignee, phone and address
                    // extras, and this screen closes.
                    MyAddressActivity.this.setResult(RESULT_OK, intent);
                    MyAddressActivity.this.finish();
                }
            }

            @Override
            public void changeDefaultAddress(AddressBean.ListBean bean) {
                getPresenter().changeDefaultAddress(bean);
            }

        });
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Any value other than 1, including a missing extra that defaults to 0, puts the page in
        // view-only mode.
        int type = intent.getIntExtra("type", 0);
        // 判断如果只是查看地址，点击item不做处理
        if (type == 1) {
            isSwitch = true;
        } else {
            isSwitch = false;
        }

        getPresenter().getList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in MyAddressEditActivity when the user
        // comes back.
        getPresenter().getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_back:
                this.finish();
                break;
            case R.id.address_add:
                Intent intent = new Intent(this, MyAddressEditActivity.class);

                // Adding opens the same edit screen as editing, but with -1 in place of a parsed
                // address id.
                intent.putExtra("addressId", -1);

                startActivity(intent);
                break;
        }
    }

    @Override
    public void setViewData(AddressBean bean) {
        App.log(TAG, "setViewData: " + bean);
        // Clearing first makes each response replace the list instead of appending to it.
        addressAdapter.clear();
        addressAdapter.addData(bean.list);
    }

    @Override
    public void error(String message) {
        // A failed load empties the list so stale entries are not shown.
        addressAdapter.clear();
        MyToast.showMsg(message);
    }

    @Override
    public void hanldeMsg(String message) {
        MyToast.showMsg(message);
    }



}
