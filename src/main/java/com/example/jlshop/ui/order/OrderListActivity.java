/*
 * Shows the user's orders as a paged, pull-to-refresh list split into five status tabs, and turns
 * the buttons on each order into dialogs, presenter calls or other screens. The fields type and
 * page are the shared state: choosing a tab or refreshing resets page to 1, loading more advances
 * it, and every request sends both to OrderListPresenter.getData. The presenter answers through
 * setViewData or noData, which stop the list's progress indicator and either replace or extend the
 * adapter's rows. Row taps arrive through OrderListAdapter.ItemCallBack as a numeric action code,
 * and btnCallBack picks the reaction from that code.
 */
package com.example.jlshop.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jlshop.R;
import com.example.jlshop.bean.OrderListBean;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.OrderListPresenter;
import com.example.jlshop.mvp.view.OrderListView;
import com.example.jlshop.ui.AboutActivity;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

import java.util.List;

public class OrderListActivity extends MVPActivity<OrderListPresenter> implements OrderListView, View.OnClickListener {
    private static final String TAG = "OrderListActivity";
    private ImageView mBackView;
    private RadioGroup mOrderBar;
    private RadioButton mOrderPay;
    private RadioButton mOrderSend;
    private RadioButton mOrderConfirm;
    private RadioButton mOrderOk;
    private RadioButton mOrderService;
    private XRecyclerView mListView;

    /**
     * Page number of the latest request; 1 is the first page. It is advanced by load-more and
     * stepped back by noData.
     */
    private int page = 1;
    /**
     * Order type of the selected tab, 1 to 5. It is sent with every list request and with every
     * cancel and confirm call.
     */
    private int type = 1;

    private OrderListAdapter adapter;

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_order_list;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.orderList_back);
        mOrderBar = (RadioGroup) findViewById(R.id.orderList_bar);
        mOrderPay = (RadioButton) findViewById(R.id.orderList_bar_pay);
        mOrderSend = (RadioButton) findViewById(R.id.orderList_bar_send);
        mOrderConfirm = (RadioButton) findViewById(R.id.orderList_bar_confirm);
        mOrderOk = (RadioButton) findViewById(R.id.orderList_bar_ok);
        mOrderService = (RadioButton) findViewById(R.id.orderList_bar_service);
        mListView = (XRecyclerView) findViewById(R.id.orderList_lv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);

        // each tab's tag is the order type requested from the presenter
        mOrderPay.setTag(1);
        mOrderSend.setTag(2);
        mOrderConfirm.setTag(3);
        mOrderOk.setTag(4);
        mOrderService.setTag(5);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mOrderBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) findViewById(i);
                // The tag was stored as an Integer in initView, so this cast unboxes it. Page is
                // reset before refresh() so the new tab's list starts from page 1 and does not
                // reuse the old tab's page count.
                type = (int) radioButton.getTag();
                page = 1;

                mListView.refresh();
            }
        });
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // A refresh always asks for page 1 of the current type. setViewData and noData see
                // isRefresh and clear the old rows.
                getPresenter().getData(page, type);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request and is rolled back in noData if the load
                // returns nothing.
                page++;
                getPresenter().getData(page, type);
            }
        });

        adapter = new OrderListAdapter();
        mListView.setAdapter(adapter);
        adapter.setItemCallBack(new OrderListAdapter.ItemCallBack() {
            @Override
            public void btnCallBack(String code, String orderId, String orderImg, String orderSn) {
                // Stays 0 when the code is not a number. No case handles 0, so such a tap does
                // nothing.
                int code_int = 0;
                try {
                    code_int = Integer.parseInt(code);
                } catch (Exception e) {
                }
                // The codes match the tags set on the footer buttons in OrderListAdapter: 1
                // cancel, 2 open payment, 3 show a toast only, 4 confirm with password, 5 open
                // AboutActivity, 6 open the comment screen.
                switch (code_int) {
                    case 1:
                        cancelOrder(orderId);
                        break;
                    case 2:
                        startActivity(new Intent(OrderListActivity.this, OrderPayActivity.class)
                                .putExtra("orderId", orderId));
                        break;
                    case 3:
                        MyToast.showMsg("已提醒商家发货");
                        break;
                    case 4:
                        confirmOrder(orderId);
                        break;
                    case 5:
                        startActivity(new Intent(OrderListActivity.this, AboutActivity.class));
                        break;
                    case 6:
                        // The store and goods IDs are not carried by the row. The presenter looks
                        // them up by orderId.
                        startActivity(new Intent(OrderListActivity.this, OrderCommentActivity.class)
                                .putExtra("order_sn", orderSn)
                                .putExtra("order_img", orderImg)
                                .putExtra("order_id", orderId)
                                .putExtra("storeID", getPresenter().getStoreId(orderId))
                                .putExtra("goodsID", getPresenter().getGoodsID(orderId)));
                        break;
                }

            }

            @Override
            public void openOrderInfo(String orderId) {
                startActivity(new Intent(OrderListActivity.this, OrderInfoActivity.class)
                        .putExtra("orderId", orderId));
            }
        });


    }

    private void confirmOrder(final String orderId) {
        final EditText editText = new EditText(this);
        editText.setGravity(Gravity.CENTER);
        editText.setHint("输入支付密码");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // This second setInputType replaces the first one. The field ends up as text with the
        // password variation, and the transformation set above shows the input as dots.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        new AlertDialog.Builder(this)
                .setTitle("请输入支付密码")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the current tab type together with the order id and the typed
                        // password. An empty field is passed as an empty string.
                        getPresenter().confirmOrder(type, orderId, editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();

    }

    private void cancelOrder(final String orderId) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要取消该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms in the dialog. The negative button has
                        // no listener and just closes the dialog.
                        getPresenter().cancelOrder(type, orderId);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is missing. Any value other than 1–5 leaves every tab
        // unchecked and keeps that value as the request type.
        type = getIntent().getIntExtra("index", 0);
        switch (type) {
            case 1:
                // If the checked-change listener is already installed, checking a tab sets type
                // from the tag, resets page and calls refresh itself.
                mOrderPay.setChecked(true);
                break;
            case 2:
                mOrderSend.setChecked(true);
                break;
            case 3:
                mOrderConfirm.setChecked(true);
                break;
            case 4:
                mOrderOk.setChecked(true);
                break;
            case 5:
                mOrderService.setChecked(true);
                break;
        }

        // Starts the first load for the type taken from the intent.
        mListView.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.orderList_back:
                finish();
                break;
        }
    }

    @Override
    public void setViewData(boolean isRefresh, List<OrderListBean.ListBean> listBeans, List<Object> data) {
        // Stops the indicator for both refresh and load-more, because the same callback serves
        // both.
        mListView.refreshComplete();
        // On a refresh the new rows replace the old ones. On load-more they are appended. data is
        // the flat list of header, goods and footer objects that the adapter renders.
        if (isRefresh) {
            adapter.clear();
        }
        adapter.addData(data);
    }

    @Override
    public void noData(boolean isRefresh, String msg) {
        mListView.refreshComplete();
        if (isRefresh) {
            adapter.clear();
        } else if (page > 1) {
            page--;
        }
        MyToast.showMsg(msg);
    }
}
