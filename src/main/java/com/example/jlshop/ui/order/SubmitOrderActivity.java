/*
 * Drives the order confirmation screen, reached either from the cart (a "cartId" extra) or from
 * direct purchase (the static Constant.goBuyData). The presenter loads order data and calls back
 * setViewData, which fills the address header, seeds one default shipping choice per store, hands
 * the row list to SubmitOrderAdapter and shows the totals. Shipping changes arrive from the
 * adapter as "storeId_shippingId" strings and replace that store's entry in storeShippings.
 * Submitting needs an address. startPay joins the per-store choices and calls the cart or
 * direct-buy submit; submitSuccess then opens OrderPayActivity and closes this screen.
 */
package com.example.jlshop.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.SubmitOrderPresenter;
import com.example.jlshop.mvp.view.SubmitOrderView;
import com.example.jlshop.ui.user.MyAddressActivity;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

import java.util.HashSet;
import java.util.List;

public class SubmitOrderActivity extends MVPActivity<SubmitOrderPresenter> implements SubmitOrderView, View.OnClickListener {
    private static final String TAG = "SubmitOrderActivity";

    private ImageView mBackView;
    private XRecyclerView mListView;
    private TextView mGoodsPrice;
    private TextView mShippingPrice;
    private TextView mSubmitView;
    View headerView;
    View rootView;//头部view根节点
    TextView name;
    TextView mobile;
    TextView address;
    /**
     * Filled only on the cart path, and passed back unchanged to submitOrder together with
     * storeId.
     */
    private String cartId = "";
    private String addressId = "";
    private String storeId = "";
    private String shippingIds = "";//选择的配送方式
    private SubmitOrderAdapter adapter;
    /**
     * Gates the submit button; set by getHeaderView when the order data carries an address, and by
     * onActivityResult after the picker returns one.
     */
    private boolean isSwitchAddress = false;//是否已选择收货地址
    private boolean isGoBuy = false;//是否来自立即购买

    public String isPreview;
    public String previewName;
    private AlertDialog alertDialog;

    /**
     * One "storeId_shippingId" entry per store, or "storeId_" when a store has no shipping option;
     * seeded in setViewData, updated by the adapter callback and joined in startPay.
     */
    private HashSet<String> storeShippings;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected SubmitOrderPresenter createPresenter() {
        return new SubmitOrderPresenter(this);
    }

    @Override
    protected void initView() {
        storeShippings = new HashSet<>();
        mBackView = (ImageView) findViewById(R.id.submitOrder_back);
        mListView = (XRecyclerView) findViewById(R.id.submitOrder_lv);
        mGoodsPrice = (TextView) findViewById(R.id.submitOrder_bottom_goodPrice);
        mShippingPrice = (TextView) findViewById(R.id.submitOrder_bottom_shippingPrice);
        mSubmitView = (TextView) findViewById(R.id.submitOrder_bottom_submit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);

        mListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new SubmitOrderAdapter(this);
        mListView.setAdapter(adapter);
        adapter.setOnClickListener(new SubmitOrderAdapter.OnClickListener() {
            @Override
            public void selectShipping(String id) {//id是商家id+配送方式组合
                App.log(TAG, "selectShipping: " + id);
                // The part before "_" is the store id, used to find and replace that store's
                // current entry, so the set keeps one choice per store.
                String[] storeShipping = id.split("_");
                for (Object item : storeShippings) {
                    String[] tempIds = item.toString().split("_");
                    if (storeShipping[0].equals(tempIds[0])) {
                        storeShippings.remove(item);
                        storeShippings.add(id);
                        // Leaving the loop right after the set is modified keeps the for-each
                        // iterator from being advanced over a changed HashSet.
                        break;
                    }
                }

                shippingIds = id;
            }
        });
        Intent intent = getIntent();
        // A "cartId" extra selects the cart flow; without it the screen expects direct-purchase
        // data left in Constant.goBuyData.
        if (intent != null && getIntent().getStringExtra("cartId") != null) {//购物车前往
            isGoBuy = false;
            cartId = intent.getStringExtra("cartId");
            storeId = intent.getStringExtra("store_id");
            App.log(TAG, "initData: " + cartId + "storeId=" + storeId);
            getPresenter().getSubmitOrderInfo(cartId, storeId);
        } else {//直接购买
            isGoBuy = true;
            // With no direct-purchase data there is nothing to show, so the screen closes at once.
            if (Constant.goBuyData == null) {
                finish();
            } else {
                getPresenter().goBuy(Constant.goBuyData);
                // Cleared after handing it to the presenter so a later opening of this screen
                // cannot reuse the same purchase.
                Constant.goBuyData = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitOrder_back://返回
                finish();
                break;
            case R.id.submitOrder_bottom_submit://提交订单跳转支付
                // A presale order ("1") must first pass through the confirmation dialog; any other
                // value submits straight away.
                if (isSwitchAddress) {
                    if (isPreview != null && isPreview.equals("1")) {
                        showPresell(previewName);
                    } else {
                        startPay();
                    }
                } else {
                    MyToast.showMsg("请选择收货地址");
                }
                break;
        }
    }

    private void startPay() {
        String ids = "";
        // Joins the per-store choices with "|", e.g. {"12_3", "15_"} becomes "12_3|15_"; the order
        // follows HashSet iteration, not the store list.
        for (Object item : storeShippings) {
            if (ids.length() == 0) {
                ids = item.toString();
            } else {
                ids = ids + "|" + item.toString();
            }
        }
        App.log(TAG, "onClick: " + ids);
        // Direct purchase sends the goods JSON kept by the presenter, while the cart flow sends
        // the cart and store ids instead.
        if (isGoBuy) {//直接购买下单
            getPresenter().submitOrderOfGoBuy(addressId, ids, getPresenter().getGoodsJson());
        } else {//购物车下单
            getPresenter().submitOrder(addressId, ids, cartId, storeId);
        }
    }

    private void showPresell(String str) {

        // The positive button continues with the normal submit; the negative one only closes this
        // screen.
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(str)
                .setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        startPay();
                    }
                })
                .setNegativeButton("去购物车", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }


    @Override
    public void setViewData(SubmitOrderBean bean, List<Object> datas) {
        // Stored for the submit click, which compares isPreview with "1".
        isPreview = bean.isPresell;
        previewName = bean.isPresellname;
        View headView = getHeaderView(bean, 0);
        mListView.addHeaderView(headView);
        // Seeds the first shipping option of each store, matching the option the adapter checks by
        // default when it has no earlier choice.
        for (int i = 0; i < bean.storelist.size(); i++) {//每个商家默认选择第一个配送方式
            String id = bean.storelist.get(i).store.store_id;
            String str = "";
            if (bean.storelist.get(i).shipping.size() > 0) {
                str = id + "_" + bean.storelist.get(i).shipping.get(0).shipping_id;
            } else {
                str = id + "_";
            }
            storeShippings.add(str);
        }
        adapter.addData(datas);
        // Throws if StoreVoucherPrice is not numeric; e.g. "0.00" is not above zero, so the
        // StorePrice form is shown.
        if (Double.parseDouble(bean.order.StoreVoucherPrice) > 0) {
            mGoodsPrice.setText("￥" + bean.order.StoreVoucherPrice + "+￥" + bean.order.OrderShippingPriceSum);
        } else {
            mGoodsPrice.setText("￥" + bean.order.StorePrice + "+￥" + bean.order.OrderShippingPriceSum);
        }
        mShippingPrice.setText("￥" + bean.order.OrderShippingPriceSum);
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void error(String data) {
        MyToast.showMsg(data);
    }

    @Override
    public void submitSuccess(String orderId) {//提交订单成功，进入选择支付方式界面
        App.log(TAG, "submitSuccess: " + orderId);
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * 获取头部地址信息
     * @param type  地址列表中要显示的地址下标
     */
    private View getHeaderView(SubmitOrderBean bean, int type) {
        // Inflated once and kept, so later calls only refresh the texts and the views stay
        // reachable for onActivityResult.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.activity_submitorder_header, null);
            rootView = headerView.findViewById(R.id.submitOrder_headerView);
            name = (TextView) headerView.findViewById(R.id.submitOrder_headerView_name);
            mobile = (TextView) headerView.findViewById(R.id.submitOrder_headerView_mobile);
            address = (TextView) headerView.findViewById(R.id.submitOrder_headerView_address);
        }
        // The entry at index type is used as the default address; with an empty list the header is
        // cleared and submitting stays blocked.
        if (bean.address.size() > 0) {//默认地址
            name.setText("收货人：" + bean.address.get(type).consignee);
            mobile.setText(bean.address.get(type).phone_mob);
            address.setText("收货地址：" + bean.address.get(type).address);
            addressId = bean.address.get(type).addr_id;
            isSwitchAddress = true;
        } else {//没有默认地址
            name.setText("收货人：");
            mobile.setText("");
            address.setText("收货地址：");
            addressId = "";
            isSwitchAddress = false;
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAddress();
            }
        });
        return headerView;
    }

    /**
     * 切换地址信息
     */
    private void switchAddress() {
        Intent intent = new Intent(this, MyAddressActivity.class);
        intent.putExtra("type", 1);
        // Request code 1001 is the one onActivityResult checks; the extra "type" is 1.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the chosen address unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            addressId = data.getStringExtra("addressId");
            String consignee = data.getStringExtra("consignee");
            String phone_mob = data.getStringExtra("phone_mob");
            String addr = data.getStringExtra("address");
            // Assumes getHeaderView has already run, since name, mobile and address are only
            // created there.
            name.setText("收货人：" + consignee);
            mobile.setText(phone_mob);
            address.setText("收货地址：" + addr);
            isSwitchAddress = true;
        }
    }
}
