/*
 * Shows one order's details in a pull-to-refresh list, with up to two action buttons whose purpose
 * depends on the order status. initData reads the orderId extra and calls refresh on the list, and
 * that fires the onRefresh listener, which asks the presenter for the order. The presenter answers
 * through setViewData or noData, and both stop the refresh indicator. setViewData refills the
 * adapter and puts a numeric text tag on each visible button. A click hands that tag to work,
 * which cancels or confirms the order or opens the payment, logistics, after-sales or review
 * screen.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.OrderInfoBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.OrderInfoPresenter;
import com.example.jlshop.mvp.view.OrderInfoView;
import com.example.jlshop.ui.AboutActivity;
import com.example.jlshop.ui.other.ExpressStepActivity;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;

import java.util.Arrays;
import java.util.List;

/**
 * 订单详情
 */
public class OrderInfoActivity extends MVPActivity<OrderInfoPresenter> implements OrderInfoView, View.OnClickListener {

    private static final String TAG = "OrderInfoActivity";
    private ImageView mBackView;
    private XRecyclerView mListView;
    private OrderInfoAdapter adapter;
    private Button btn1;
    private Button btn2;
    /**
     * Read once in initData and reused by every refresh and every button action. It stays null if
     * the launching intent carried no "orderId" extra.
     */
    private String orderId;


    @Override
    protected OrderInfoPresenter createPresenter() {
        return new OrderInfoPresenter(this);
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.orderInfo_back);
        mListView = findViewById(R.id.orderInfo_lv);
        btn1 = findViewById(R.id.orderInfo_btn1);
        btn2 = findViewById(R.id.orderInfo_btn2);

        // A vertical linear manager stacks the address, store, goods and summary sections from top
        // to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);

        // The adapter is created here, not in initView, so the refresh started in initData and the
        // adapter calls in setViewData rely on this method having run first.
        adapter = new OrderInfoAdapter();
        mListView.setAdapter(adapter);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Each pull, and the programmatic refresh in initData, reloads the whole order.
                // The result comes back through setViewData or noData.
                getPresenter().getOrderInfo(orderId);
            }

            @Override
            public void onLoadMore() {
                // A single order has no further pages, so load-more only stops its indicator
                // straight away.
                mListView.refreshComplete();
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setViewData sets the tag. String.valueOf turns a missing tag into "null", which
                // fails to parse in work and is ignored.
                String tag = String.valueOf(v.getTag());
                work(tag);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = String.valueOf(v.getTag());
                work(tag);
            }
        });
    }

    /**
     * 操作状态
     */
    private void work(String tag) {
        // A tag that is not an integer makes the method return without doing anything. Each
        // numeric value chooses one action in the switch below.
        int index = 0;
        try {
            index = Integer.parseInt(tag);
        } catch (Exception e) {
            return;
        }
        switch (index) {
            case 1:
                cancelOrder(orderId);
                break;
            case 2://立即支付
                Intent intent = new Intent(OrderInfoActivity.this, OrderPayActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case 3:
                MyToast.showMsg("已提醒商家发货");
                break;
            case 4:
                confirmOrder(orderId);
                break;
            case 7:
                // The presenter's invoice string is split on "_" into waybill number and carrier
                // name. For example "12345_carrier" gives ["12345", "carrier"]. A string with no
                // underscore gives one part, so a toast is shown and no screen opens.
                String invoiceInfo = getPresenter().getInvoiceInfo();
                String[] strings = invoiceInfo.split("_");
                Intent intent1 = new Intent(OrderInfoActivity.this, ExpressStepActivity.class);
                TLogUtils.logE("xxx", Arrays.toString(strings));
                if (strings.length < 2) {
                    MyToast.showMsg("物流单号获取异常");
                    return;
                } else {
                    intent1.putExtra("invoiceNo", strings[0]);
                    intent1.putExtra("invoiceName", strings[1]);
                    startActivity(intent1);
                }
                break;
            case 5://申请售后
                startActivity(new Intent(OrderInfoActivity.this, AboutActivity.class));
                break;
            case 6://立即评价
                App.log(TAG, "work: 立即评价");
                Intent intent2 = new Intent(OrderInfoActivity.this, OrderCommentActivity.class);
                // The review screen receives the order number, order id, store id, goods id and
                // share image, all read from the presenter's current order.
                intent2.putExtra("order_sn", getPresenter().getOrderSn());
                intent2.putExtra("order_id", orderId);
                intent2.putExtra("storeID", getPresenter().getStoreId());
                intent2.putExtra("goodsID", getPresenter().getGoodsID());
                intent2.putExtra("order_img", getPresenter().getShareImg());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 确认收货
     *
     * @param orderId 订单Id
     */
    private void confirmOrder(final String orderId) {
        // The dialog's only content is a centred input for the payment password.
        final EditText view = new EditText(OrderInfoActivity.this);
        view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        view.setHint("输入支付密码");
        view.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        view.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // This call replaces the plain text type set above. The password variation keeps the input
        // masked, together with the transformation method.
        view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // OK sends the order id and the typed password to the presenter, even when the password is
        // empty. Cancel has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("请输入支付密码").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 按下确定键后的事件
                        getPresenter().confirmOrder(orderId,view.getText().toString());
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    private void cancelOrder(final String orderId) {
        // The cancellation goes to the presenter only after the user confirms in this dialog.
        // Cancel just closes it.
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确定要取消该订单吗？")
                // 设置确定按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 按下确定键后的事件
                        getPresenter().cancelOrder(orderId);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    @Override
    protected void initData() {
        // initData must run after initListener, because refresh() below goes through the loading
        // listener installed there.
        orderId = getIntent().getStringExtra("orderId");
        App.log(TAG, "initData: " + orderId);
        // Starting a refresh sends the first load through the same onRefresh path as a user pull.
        mListView.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderInfo_back:
                // Only the back view uses this listener. The action buttons have their own
                // listeners, which call work.
                finish();
                break;
        }
    }

    @Override
    public void setViewData(OrderInfoBean orderInfoBean, List<Object> mList) {
        App.log(TAG, "setViewData: " + orderInfoBean.toString());
        // Clearing before addData replaces the previous list instead of appending to it, so a
        // second pull does not duplicate sections.
        mListView.refreshComplete();
        adapter.clear();
        adapter.addData(mList);
        // The status text is mapped to a code: 11 for awaiting payment, 20 for awaiting shipment
        // (either spelling), 30 for awaiting receipt, 40 for completed. Expired or any unmatched
        // status stays 0 and falls to default. A null status would throw at the first equals.
        String status = orderInfoBean.orderinfo.status;
        int index = 0;
        if (status.equals("待付款")) {
            index = 11;
        }
        if (status.equals("代发货") || status.equals("待发货")) {
            index = 20;
        }
        if (status.equals("代收货") || status.equals("待收货")) {
            index = 30;
        }
        if (status.equals("已完成")) {
            index = 40;
        }
        if (status.equals("已失效")) {
            index = 0;
        }

        // Each case sets visibility, label and the tag that work reads later. Awaiting receipt,
        // for example, gives btn1 "view logistics" with tag 7 and btn2 "confirm receipt" with tag
        // 4.
        switch (index) {
            case 11:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("取消订单");
                btn2.setText("立即支付");
                btn1.setTag("1");
                btn2.setTag("2");
                break;
            case 20://代发货,待发货
                // Only btn2 is shown here, tagged 3, which makes work show the shipping-reminder
                // toast.
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("");
                btn2.setText("提醒发货");
                btn2.setTag("3");
                break;
            case 30://代收货,待收货
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("查看物流");
                btn2.setText("确认收货");
                btn1.setTag("7");
                btn2.setTag("4");
                break;
            case 40://已完成
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("申请售后");
                btn2.setText("查看物流");
                btn1.setTag("5");
                btn2.setTag("7");
                break;
            default:
                // With no known status, both buttons are hidden and cleared, so no action is
                // offered.
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn1.setText("");
                btn2.setText("");
                break;
        }

    }

    @Override
    public void noData(String msg) {
        // On failure the indicator stops and the message is toasted. The list keeps whatever it
        // showed before.
        mListView.refreshComplete();
        MyToast.showMsg(msg);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_orderinfo;
    }

    @Override
    protected boolean isHideActionBar() {
        // The layout supplies its own back view, which is why the action bar is hidden.
        return true;
    }
}
