/*
 * Shows a checkout screen made of three ListViews for payment methods, discounts and goods, each
 * backed by one of the adapters in this package. The MVPActivity hooks supply the layout and hide
 * the action bar. initView looks up the views, initListener wires the back button, and initData
 * attaches the adapters, so the last two depend on initView having run first.
 */
package com.example.jlshop.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.utils.Utils;

public class OrderBalanceActivity extends MVPActivity implements View.OnClickListener{

    private ImageView mBackView;
    private TextView mAddressName,mAddressPhone,mAddressInfo;
    /**
     * Lists for payment methods, discounts and goods, each filled in initData.
     */
    private ListView mPaymethods,mDiscounts,mGoods;

    //适配器
    private BalancePayAdapter payAdapter = null;
    private BalanceDiscountAdapter discountAdapter = null;
    private BalanceGoodsAdapter goodsAdapter = null;

    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_balance;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView)findViewById(R.id.balance_top_back);
        mAddressName = (TextView)findViewById(R.id.balance_address_name);
        mAddressPhone = (TextView)findViewById(R.id.balance_address_phone);
        mAddressInfo = (TextView)findViewById(R.id.balance_address_info);
        mPaymethods = (ListView)findViewById(R.id.balance_pays);
        mDiscounts = (ListView)findViewById(R.id.balance_discounts);
        mGoods = (ListView)findViewById(R.id.balance_goods);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        payAdapter = new BalancePayAdapter();
        mPaymethods.setAdapter(payAdapter);
        // Each list is passed to the helper right after its adapter is set, so the helper works on
        // a list that already has that adapter.
        Utils.setListViewHeightBasedOnChildren(mPaymethods);
        discountAdapter = new BalanceDiscountAdapter();
        mDiscounts.setAdapter(discountAdapter);
        Utils.setListViewHeightBasedOnChildren(mDiscounts);
        goodsAdapter = new BalanceGoodsAdapter();
        mGoods.setAdapter(goodsAdapter);
        Utils.setListViewHeightBasedOnChildren(mGoods);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is given this listener, so the switch has a single case, which
        // closes the screen with finish.
        switch (v.getId()){
            case R.id.balance_top_back :
                finish();
                break;
        }
    }
}
