/*
 * Shows shipment tracking for one waybill. initData reads the carrier name and waybill number from
 * the launching Intent, shows them, and asks ExpressStepPresenter for logistics data. The
 * presenter answers through the IExpressStepView callbacks. setViewData fills the package count,
 * the item count, a list of waybill numbers and a list of tracking entries. noData and error show
 * a toast, then a dialog whose button closes the screen. invoiceNo is shared between initData and
 * the copy button, which only copies when a number is present.
 */
package com.example.jlshop.ui.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.bean.LogisticsBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.ExpressStepPresenter;
import com.example.jlshop.mvp.view.IExpressStepView;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.stepview.VerticalStepView;

import java.util.Arrays;
import java.util.List;

public class ExpressStepActivity extends MVPActivity<ExpressStepPresenter> implements IExpressStepView {
    private static final String TAG = "ExpressStepActivity";

    private ImageView mBackView;
    private TextView mInvoiceName, mInvoiceNo;
    private VerticalStepView mSetpview;
    private TextView mInvoiceNoCopy;

    private TextView tv_commodity_amount,tv_package_amount;
    private RecyclerView recycle_waybill_number;
    private RecyclerView recycleView_logistics;

    /**
     * Both start as empty strings, so the copy check and the presenter call never see null, even
     * before initData replaces them.
     */
    private String invoiceNo="";
    private String invoiceName="";

    private AlertDialog dialog;

    @Override
    protected void initView() {
        mBackView=(ImageView)findViewById(R.id.express_back);
        mInvoiceName=(TextView)findViewById(R.id.express_invoice_name);
        mInvoiceNo=(TextView)findViewById(R.id.express_invoice_no);
        mInvoiceNoCopy=(TextView)findViewById(R.id.express_invoice_no_copy);
        mSetpview=(VerticalStepView) findViewById(R.id.express_step_view);
        initNewView();
    }

    public void initNewView() {
        tv_package_amount=(TextView)findViewById(R.id.tv_package_amount);
        recycle_waybill_number=(RecyclerView)findViewById(R.id.recycle_waybill_number);
        recycle_waybill_number.setLayoutManager(new LinearLayoutManager(this));
        tv_commodity_amount=(TextView)findViewById(R.id.tv_commodity_amount);
        recycleView_logistics=(RecyclerView)findViewById(R.id.recycleView_logistics);
        recycleView_logistics.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInvoiceNoCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number means initData found none, so the clipboard is left untouched
                // and no toast appears.
                if(invoiceNo.equals("")){
                    return;
                }
                copyInvoiceNo();
            }
        });
    }

    /**
     * Replaces the system clipboard's primary clip with the waybill number and confirms with a
     * toast; it is reached only after the empty check in the copy listener.
     */
    private void copyInvoiceNo(){
        ClipboardManager clipboardManager=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",invoiceNo));
        MyToast.showMsg("已复制快递单号到剪贴板");
    }

    @Override
    protected void initData() {
        invoiceName=getIntent().getStringExtra("invoiceName");
        invoiceNo=getIntent().getStringExtra("invoiceNo");
        // The extra may be missing or carry the literal text "null"; both, like an empty value,
        // become an empty string, so the TextView shows nothing.
        if(invoiceName==null||invoiceName.equals("null")||invoiceName.equals("")){
            invoiceName="";
        }
        mInvoiceName.setText(invoiceName);
        if(invoiceNo==null||invoiceNo.equals("null")||invoiceNo.equals("")){
            invoiceNo="";
            // Without a number there is nothing to copy, so the copy button is hidden; the
            // presenter is still asked below with the empty string.
            mInvoiceNoCopy.setVisibility(View.GONE);
        }
        mInvoiceNo.setText(invoiceNo);
        getPresenter().getData(invoiceNo);
    }

    @Override
    protected ExpressStepPresenter createPresenter() {
        return new ExpressStepPresenter(this);
    }

    @Override
    public void setViewData(LogisticsBean logisticsBean) {
        tv_package_amount.setText("包裹数量："+logisticsBean.getTotal_express());
        tv_commodity_amount.setText("共"+logisticsBean.getTotal_quantity()+"件商品");
        // getNo() may hold several waybill numbers separated by commas: "A1,B2" gives two rows,
        // and a value without a comma gives one row.
        List<String> nos= Arrays.asList(logisticsBean.getNo().split(","));
        BaseQuickAdapter<String, BaseViewHolder> quickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_text_view,nos) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_info,item);
            }
        };
        recycle_waybill_number.setAdapter(quickAdapter);
        LogisticsAdapter logisticsAdapter=new LogisticsAdapter(R.layout.adapter_logistics_info,logisticsBean.getData());
        // Logs the entry count and each entry's text under the tag "xxx"; these calls change
        // nothing on screen.
        TLogUtils.logE("xxx",logisticsBean.getData().size());
        for (int i = 0; i < logisticsBean.getData().size(); i++) {
            TLogUtils.logE("xxx",logisticsBean.getData().get(i).toString());
        }
        recycleView_logistics.setAdapter(logisticsAdapter);
    }

    /**
     * noData and error end the same way: the presenter's message as a toast, then the shared
     * dialog.
     */
    @Override
    public void noData(String response) {
        MyToast.showMsg(response);
        noData();
    }

    @Override
    public void error(String response) {
        MyToast.showMsg(response);
        noData();
    }

    /**
     * The dialog is built once and kept in the field. The isShowing check stops a second show when
     * both callbacks, or one twice, arrive while it is open. Confirming closes the activity.
     */
    private void noData(){
        if(dialog==null){
            dialog=new AlertDialog.Builder(this).setMessage("未能查到物流信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
        }
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_express;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }
}
