/*
 * Shows one product and drives the actions on it. initData asks the presenter to load the product
 * named by the "goodId" extra. setViewData, called with the loaded bean, fills the banner, prices,
 * stock, store and collect state, and builds a new spec dialog. Until the presenter holds a loaded
 * bean, every button except back does nothing. Cart and buy first record an action in specAction
 * and open the dialog; on confirm, the dialog callback reads that action and sends the chosen spec
 * id and amount to addShopCart, to goBuy, or nowhere.
 */
package com.example.jlshop.ui.good;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUtils;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.GoodDeatilBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.GoodDetailPresenter;
import com.example.jlshop.mvp.view.GoodDeatilView;
import com.example.jlshop.ui.order.SubmitOrderActivity;
import com.example.jlshop.ui.other.PhotoViewActivity;
import com.example.jlshop.ui.store.StoreInfoActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.SpecDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;

/**
 * 商品详情Activity
 * Opened with the String extra "goodId". Cart, buy and collect need a logged-in user; cart and buy
 * go through SpecDialog first, and the chosen spec and amount are sent to the presenter.
 */
public class GoodDetailsActivity extends MVPActivity<GoodDetailPresenter> implements GoodDeatilView, View.OnClickListener {
    /**
     * Values for specAction: SPEC_ONLY only updates the spec label, SPEC_CART adds to the cart,
     * and SPEC_BUY buys at once.
     */
    private static final int SPEC_ONLY = 0, SPEC_CART = 1, SPEC_BUY = 2;

    private ImageView mBackView, mShareView, mStoreLogoView;
    private Banner mBanner;
    private TextView mNameView, mPriceView, mPriceHintView, mStockView, mSalesView;
    private TextView mSpecView, mCommentView, mStoreNameView;
    private TextView mServiceView, mCollectView, mAddCartView, mBuyView;
    private View mStoreView;

    private SpecDialog mSpecDialog;//规格弹框，数据加载后创建
    private int specAction = SPEC_ONLY;//规格选好后要做的事
    /**
     * Banner image URLs; the banner, the big-picture screen and the dialog's thumbnail all read
     * this list.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Local collect state, set from the loaded goods and flipped on each collect tap.
     */
    private boolean isCollect = false;

    @Override
    protected GoodDetailPresenter createPresenter() {
        return new GoodDetailPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_good_details;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.goodDetails_back);
        mShareView = (ImageView) findViewById(R.id.goodDetails_share);
        mBanner = (Banner) findViewById(R.id.goodDetails_banner);
        mNameView = (TextView) findViewById(R.id.goodDetails_name);
        mPriceView = (TextView) findViewById(R.id.goodDetails_price);
        mPriceHintView = (TextView) findViewById(R.id.goodDetails_price_hint);
        mStockView = (TextView) findViewById(R.id.goodDetails_stock);
        mSalesView = (TextView) findViewById(R.id.goodDetails_sales);
        mSpecView = (TextView) findViewById(R.id.goodDetails_spec);
        mCommentView = (TextView) findViewById(R.id.goodDetails_comment);
        mStoreView = findViewById(R.id.goodDetails_store);
        mStoreLogoView = (ImageView) findViewById(R.id.goodDetails_store_logo);
        mStoreNameView = (TextView) findViewById(R.id.goodDetails_store_name);
        mServiceView = (TextView) findViewById(R.id.goodDetails_service);
        mCollectView = (TextView) findViewById(R.id.goodDetails_collect);
        mAddCartView = (TextView) findViewById(R.id.goodDetails_addCart);
        mBuyView = (TextView) findViewById(R.id.goodDetails_buy);
        mBanner.setBannerStyle(1);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mSpecView.setOnClickListener(this);
        mCommentView.setOnClickListener(this);
        mStoreView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mAddCartView.setOnClickListener(this);
        mBuyView.setOnClickListener(this);
        mBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                //查看大图，banner的位置从1开始
                Intent intent = new Intent(GoodDetailsActivity.this, PhotoViewActivity.class);
                intent.putStringArrayListExtra("imgs", imgs);
                // Tapping the first image gives position 1, so PhotoViewActivity opens at index 0
                // of imgs.
                intent.putExtra("position", position - 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getPresenter().getData(getIntent().getStringExtra("goodId"));
    }

    @Override
    public void setViewData(GoodDeatilBean bean) {
        GoodDeatilBean.GoodsBean goods = bean.goods;
        // Cleared before refilling, so a second load does not append its images to those of the
        // first.
        imgs.clear();
        imgs.addAll(bean.banner);
        mBanner.setImages(imgs);
        mBanner.start();
        mNameView.setText(goods.goods_name);
        //有优惠价时只显示优惠价
        if (Double.parseDouble(goods.voucher_price) > 0) {
            mPriceView.setText(getResources().getString(R.string.mark_money) + goods.voucher_price);
        } else {
            mPriceView.setText(goods.price + getResources().getString(R.string.minepage_mgs12));
        }
        mPriceHintView.setText(goods.price_hint);
        mStockView.setText("库存：" + goods.stock);
        mSalesView.setText("已售：" + goods.saleCount);
        mStoreNameView.setText(bean.store.store_name);
        ImageLoader.getInstance().loadImage(bean.store.store_logo, mStoreLogoView);
        // Only the string "1" counts as collected; any other value, including null, starts
        // uncollected.
        isCollect = "1".equals(goods.isCollect);
        mCollectView.setText(isCollect ? "已收藏" : "收藏");

        // A new dialog is built on every setViewData call, replacing the earlier one along with
        // its callback.
        mSpecDialog = new SpecDialog(this, R.style.goodDetails_spec);
        // The first banner image serves as the spec thumbnail; with no images an empty string is
        // passed.
        mSpecDialog.setData(bean.good_spec, imgs.size() > 0 ? imgs.get(0) : "");
        mSpecDialog.setDefaultStock(goods.stock);
        mSpecDialog.setServerHint(goods.price_hint_service);
        mSpecDialog.setCallBack(new SpecDialog.CallBack() {
            @Override
            public void result(String specInfo, String specId, String amount) {
                // The label updates for every action, including SPEC_ONLY, where nothing is sent
                // to the presenter.
                mSpecView.setText(specInfo + "  数量：" + amount);
                if (specAction == SPEC_CART) {
                    getPresenter().addShopCart(specId, amount, true);
                } else if (specAction == SPEC_BUY) {
                    getPresenter().goBuy(specId, amount);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the loaded-data guard, so the user can leave while the product is
        // still loading or after loading failed.
        if (v.getId() == R.id.goodDetails_back) {
            finish();
            return;
        }
        //详情未加载成功时，其余按钮不响应
        if (getPresenter().getGoodDeatilBean() == null) return;
        switch (v.getId()) {
            case R.id.goodDetails_share://分享
                ShareUtils.showShare(this, getPresenter().getShareUrl(), getResources().getString(R.string.app_name),
                        mNameView.getText().toString(), getPresenter().getShareImg());
                break;
            case R.id.goodDetails_spec://只选规格
                showSpec(SPEC_ONLY);
                break;
            case R.id.goodDetails_comment: {//商品评价
                Intent intent = new Intent(this, GoodCommentActivity.class);
                intent.putExtra("goodId", getPresenter().getGoodId());
                startActivity(intent);
                break;
            }
            case R.id.goodDetails_store: {//商家详情
                Intent intent = new Intent(this, StoreInfoActivity.class);
                intent.putExtra("storeId", getPresenter().getSoreId());
                startActivity(intent);
                break;
            }
            case R.id.goodDetails_service://客服
                startActivity(MyIntentUtils.getOpenH5(this, getPresenter().getServerUrl()));
                break;
            case R.id.goodDetails_collect://收藏/取消收藏
                // checkLogin both shows the hint and opens login, so a logged-out tap only leads
                // to the login screen.
                if (checkLogin()) {
                    if (isCollect) getPresenter().delGoodCollect();
                    else getPresenter().addGoodCollect();
                    // The label flips at once, without waiting for the presenter's result.
                    isCollect = !isCollect;
                    mCollectView.setText(isCollect ? "已收藏" : "收藏");
                }
                break;
            case R.id.goodDetails_addCart://加入购物车
                if (checkLogin()) showSpec(SPEC_CART);
                break;
            case R.id.goodDetails_buy://立即购买
                if (checkLogin()) showSpec(SPEC_BUY);
                break;
        }
    }

    private void showSpec(int action) {
        // Set before show so the callback sees the action of this tap; opening spec after cart
        // overwrites it with SPEC_ONLY.
        specAction = action;
        mSpecDialog.show();
    }

    /**
     * 未登录时提示并跳转登录
     */
    private boolean checkLogin() {
        // Constant.isOnLine is the only login check used here; no request is made.
        if (Constant.isOnLine) return true;
        MyToast.showMsg(getResources().getString(R.string.login_hint));
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    @Override
    public void setError(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    public void setResult(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    public void goSubmitOrder(String recId, String storeId) {
        // Hands the cart record to order submission as the extras cartId and store_id.
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("cartId", recId);
        intent.putExtra("store_id", storeId);
        startActivity(intent);
    }

    @Override
    public void goBuy() {
        //下单数据已存于Constant.goBuyData
        startActivity(new Intent(this, SubmitOrderActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner autoplay runs only while the screen is in the foreground; onPause stops it.
        mBanner.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBanner.stop();
    }
}
