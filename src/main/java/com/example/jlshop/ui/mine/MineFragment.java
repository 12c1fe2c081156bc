/*
 * Builds the account page of the shop's main screen: it looks up the page's views, hides several
 * rows, sends every tapped row through one switch to a screen or dialog, and fills the header from
 * the logged-in user kept in Constant. The Android lifecycle sets the call order: onCreateView
 * inflates the layout, onViewCreated finds the views, onActivityCreated hides rows and registers
 * listeners, and onResume reads Constant.isOnLine again each time the page becomes visible, so a
 * login or logout made elsewhere shows on return. Pull-to-refresh repeats the login request with
 * the stored name and password and redraws the header from the returned user. Logging out clears
 * the saved user, clears the online flag and moves MainActivity to its first bottom tab.
 */
package com.example.jlshop.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.UserInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.mvp.MVPFragment;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.push.PushUtils;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.ui.other.FareRechargeActivity;
import com.example.jlshop.ui.other.OnLineRechargeActivity;
import com.example.jlshop.ui.other.WebViewActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.ui.user.MyAddressActivity;
import com.example.jlshop.ui.user.MyCollectActivity;
import com.example.jlshop.ui.user.OpenCommerce;
import com.example.jlshop.ui.user.RecordActivity;
import com.example.jlshop.ui.user.UpdatePasswordActivity;
import com.example.jlshop.ui.user.UserInfoActivity;
import com.example.jlshop.ui.user.UserMsgActivity;
import com.example.jlshop.ui.user.ZeroCouponListActivity;
import com.example.jlshop.utils.AppUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.example.jlshop.widget.CircleImageView;
import com.example.jlshop.widget.dialog.ExerciseDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

/**
 * The fragment is its own click listener, so a single onClick switch on the view id serves every
 * row. A new row needs a findViewById in onViewCreated, a setOnClickListener in onActivityCreated
 * and a case in onClick before taps reach it.
 */
public class MineFragment extends MVPFragment implements View.OnClickListener {
    /**
     * Used only by the App.log call in the unbind branch of onClick.
     */
    private final static String TAG = "MineFragment";
    /**
     * Gets its refresh listener in onResume only while online. When offline, onResume just stops
     * any running spinner.
     */
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Shows the app version name, set on every resume. Tapping it opens the version dialog.
     */
    private TextView mTitleView;
    /**
     * These header text fields are filled from Constant.userInfoBean in setViewData and reset in
     * the offline branch of onResume, so they never keep a previous user's values after logout.
     */
    private TextView mUserName;
    private TextView mVoucher;
    private TextView mService;
    private TextView mMoney;
    private TextView mCmbPrice;
    /**
     * Visible only while online. Tapping it also asks MainActivity to hide its message indicator.
     */
    private BGABadgeImageView mMsgView;
    private CircleImageView mUserImg;

    /**
     * Both style rows open WebViewActivity with a fixed page passed in the "url" extra.
     */
    private View mStyleListView;
    private View mStyleQueryView;

    //我的卷
    private View mGouwuquan;//购物券
    private View mJiulingquan;
    private View mFuwuquan;//服务券
    private View mJifen;//积分

    //订单label
    private TextView mAllOrderView;
    private View mOrderPay;//待付款
    private View mOrderSend;//待发货
    private View mOrderConfirm;//待收货
    private View mOrderOk;//已完成
    private View mOrderService;//退款/售后

    //充值label
    private View mOnLineRechargeView;
    /**
     * The bank-related rows below are hidden in onActivityCreated but still get listeners, so
     * setting them VISIBLE again is enough to make their onClick cases reachable.
     */
    private View mFareRechargeView;
    private View mBangdingView;
    private View mCMBPayView;
    private View mCMBRechargeView;
    private View mDelCMBMemberView;
    private View mConsumeView;
    private View mDemandView;

    private View mAddressView;

    private View mCollectView;
    private View mUpdateLoginPwdView;
    private View openCommerce;
    private  View mUpdatePayPwdView;
    private  View mUserInfoView;
    private View mExitView;
    private View mUserInfoLayout;

    /**
     * Created on the first shouwInfo call and then reused, with only its image swapped on later
     * calls.
     */
    private ExerciseDialog exerciseDialog;
    //未领取的零券
    private TextView mZeroCoupon;
    /**
     * Tapping it opens ZeroCouponListActivity. setViewData controls its visibility from the user's
     * is_zero_coupon flag.
     */
    private View mZeroCouponLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. The container is passed only so the root's layout params are resolved.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only view lookups happen here. Listeners and visibility changes wait for
        // onActivityCreated, which runs after this method, so every field used there is already
        // set.
        super.onViewCreated(view, savedInstanceState);
        mMsgView = view.findViewById(R.id.minepage_msg);

        mRefreshLayout = view.findViewById(R.id.minepage_refresh_layout);
        mTitleView = view.findViewById(R.id.ware_list_item_name);
        mUserImg = view.findViewById(R.id.minepage_circleimageview);
        mUserName = view.findViewById(R.id.minepage_username);
        mUserInfoLayout = view.findViewById(R.id.minepage_userinfolayout);
        mVoucher = view.findViewById(R.id.minepage_voucher);
        mMoney = view.findViewById(R.id.minepage_price);
        mService = view.findViewById(R.id.minepage_free);

        mStyleListView=view.findViewById(R.id.minepage_style_list);
        mStyleQueryView=view.findViewById(R.id.minepage_style_query);


        mCmbPrice = view.findViewById(R.id.minepage_cmb);
        mGouwuquan = view.findViewById(R.id.minepage_gouwuquan);
        mJiulingquan = view.findViewById(R.id.minepage_jiulingquan);
        mFuwuquan = view.findViewById(R.id.minepage_fuwuquan);
        mJifen = view.findViewById(R.id.minepage_jifen);
        mCmbPrice = view.findViewById(R.id.minepage_cmb);
        mCmbPrice = view.findViewById(R.id.minepage_cmb);
        mCmbPrice = view.findViewById(R.id.minepage_cmb);
        mAllOrderView = view.findViewById(R.id.minepage_userorder);
        mOrderPay = view.findViewById(R.id.minepage_userorder_nopay);
        mOrderSend = view.findViewById(R.id.minepage_userorder_nosend);
        mOrderConfirm = view.findViewById(R.id.minepage_userorder_nook);
        mOrderOk = view.findViewById(R.id.minepage_userorder_noping);
        mOrderService = view.findViewById(R.id.minepage_userorder_customer);
        mZeroCouponLayout = view.findViewById(R.id.minepage_zero_coupon_layout);
        mZeroCoupon = view.findViewById(R.id.minepage_zero_coupon);
        mOnLineRechargeView = view.findViewById(R.id.minepage_useronline);
        mFareRechargeView = view.findViewById(R.id.minepage_huafeichongzhi);
        mBangdingView = view.findViewById(R.id.minepage_bangding);
        mCMBPayView = view.findViewById(R.id.minepage_cmb_pay);
        mCMBRechargeView = view.findViewById(R.id.minepage_cmb_recharge);
        mDelCMBMemberView = view.findViewById(R.id.minepage_cmb_unbing);
        mAddressView = view.findViewById(R.id.minepage_shoppingaddress);
        mConsumeView = view.findViewById(R.id.minepage_userconsume);
        mDemandView = view.findViewById(R.id.minepage_userdemandRecord);

        mCollectView = view.findViewById(R.id.minepage_mycollect);

        mUpdateLoginPwdView = view.findViewById(R.id.minepage_changepassword);
        openCommerce = view.findViewById(R.id.minepage_commerce);

        mUpdatePayPwdView = view.findViewById(R.id.minepage_changepaypassword);
        mUserInfoView = view.findViewById(R.id.minepage_userinfo);
        mExitView = view.findViewById(R.id.minepage_exit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A GONE view takes no space and receives no touches, so hiding these rows here also keeps
        // their onClick cases from running.
        mJifen.setVisibility(View.GONE);//积分
        mBangdingView.setVisibility(View.GONE);//绑定招商银行
        mCMBPayView.setVisibility(View.GONE);//招商消费
        mCMBRechargeView.setVisibility(View.GONE);//招商充值
        mDelCMBMemberView.setVisibility(View.GONE);//招商解绑

        // All rows share this fragment as listener. onClick tells them apart only by view id.
        mMsgView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mGouwuquan.setOnClickListener(this);
        mJiulingquan.setOnClickListener(this);
        mFuwuquan.setOnClickListener(this);
        mJifen.setOnClickListener(this);
        mAllOrderView.setOnClickListener(this);
        mOrderPay.setOnClickListener(this);
        mOrderSend.setOnClickListener(this);
        mOrderConfirm.setOnClickListener(this);
        mOrderOk.setOnClickListener(this);
        mOrderService.setOnClickListener(this);
        mZeroCouponLayout.setOnClickListener(this);

        mStyleListView.setOnClickListener(this);
        mStyleQueryView.setOnClickListener(this);

        mOnLineRechargeView.setOnClickListener(this);
        mFareRechargeView.setOnClickListener(this);
        mBangdingView.setOnClickListener(this);
        mCMBPayView.setOnClickListener(this);
        mCMBRechargeView.setOnClickListener(this);
        mDelCMBMemberView.setOnClickListener(this);
        mAddressView.setOnClickListener(this);
        mConsumeView.setOnClickListener(this);
        mDemandView.setOnClickListener(this);

        mCollectView.setOnClickListener(this);
        mUpdateLoginPwdView.setOnClickListener(this);
        openCommerce.setOnClickListener(this);
        mUpdatePayPwdView.setOnClickListener(this);
        mUserInfoView.setOnClickListener(this);
        mExitView.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // Each resume starts from the current Constant state, so a login finished in LoginActivity
        // or a logout from this page takes effect here without extra signalling.
        super.onResume();

        mTitleView.setText("我的商城V" + AppUtils.getVerssionName(mContext));

        int msgCount = Constant.unreadMsg;
        // Online, the header is filled from Constant.userInfoBean, which setViewData requires to
        // be non-null.
        if (Constant.isOnLine) {
            mMsgView.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.VISIBLE);
            setViewData();

            // SwipeRefreshLayout keeps a single listener, so setting it on every online resume
            // replaces the earlier one. An offline resume sets none, so a listener from an earlier
            // online visit can remain; its own isOnLine check below handles that by stopping the
            // spinner.
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (Constant.isOnLine) {
                        // The device's unique id is sent with the login and also registered below
                        // as the push alias and its only tag, so both share one value.
                        String pushId = AppUtils.getUniqueId(App.getInstance());
                        // Logs in again with the name and password saved from the last login.
                        // handleResult unwraps the server envelope into a UserInfoBean. No dialog
                        // is passed to RxSubscribe because the swipe spinner already shows
                        // progress, unlike the unbind request in onClick, which passes a
                        // ProgressDialog.
                        RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore()
                                .login(Constant.userInfoBean.name,
                                        Constant.userInfoBean.password, "android",
                                        AppUtils.getVerssionName(App.getInstance()), pushId)
                                .compose(RxHelper.handleResult()))
                        .subscribe(new RxSubscribe<UserInfoBean>(null) {
                            @Override
                            protected void _onNext(UserInfoBean result) {
                                // Replaces the shared user object. setViewData, called below,
                                // reads the new values from it.
                                Constant.userInfoBean = result.user;
                                Constant.isOnLine = true;
                                Set<String> set = new HashSet<>();
                                set.add(pushId);
                                PushUtils.setAliasAndTags(App.getInstance(), pushId, set);//该接口的调用把tag set设置为单一的一个，即你为别名的id
                                // The spinner is stopped on both success and error. Without this
                                // it would keep spinning, because nothing else here stops it.
                                mRefreshLayout.setRefreshing(false);
                                setViewData();
                            }

                            @Override
                            protected void _onError(String message, boolean dataIsNull) {
                                MyToast.showMsg(message);
                                mRefreshLayout.setRefreshing(false);
                            }
                        });
                    } else {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the message icon's space in the layout, while GONE collapses the
            // user-info block.
            mMsgView.setVisibility(View.INVISIBLE);
            mRefreshLayout.setRefreshing(false);
            mUserInfoLayout.setVisibility(View.GONE);
            mUserName.setText("请登录");
            mVoucher.setText("");
            mMoney.setText("");
            mService.setText("");
            mCmbPrice.setText("");
        }
    }

    /**
     * Copies the fields of Constant.userInfoBean into the header views. It is called only on the
     * online path of onResume and after a successful refresh, so the user object is set by then.
     */
    private void setViewData() {
        ImageLoader.getInstance().loadImage(Constant.userInfoBean.portrait, mUserImg);
        mUserName.setText(Constant.userInfoBean.name);
        mVoucher.setText(Constant.userInfoBean.account_coupon);
        mMoney.setText(Constant.userInfoBean.account_money);
        mService.setText(Constant.userInfoBean.zero_coupon);
        mCmbPrice.setText(Constant.userInfoBean.cmb_account_money);

        // A null flag counts the same as "0". The null test comes first, so equals is never called
        // on null.
        if (Constant.userInfoBean.is_zero_coupon == null || Constant.userInfoBean.is_zero_coupon.equals("0")) {
            mZeroCouponLayout.setVisibility(View.GONE);
        } else {
            mZeroCouponLayout.setVisibility(View.GONE);
            mZeroCoupon.setText(Constant.userInfoBean.zero_coupon);
        }
    }

    /**
     * Returns no presenter. The network calls on this page are made directly from its listeners.
     */
    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    /**
     * onCreateView above inflates fragment_mine directly and does not read this value.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Cases that build an Intent are wrapped in braces so that each one declares its own local
     * intent variable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minepage_msg://消息
                // Any exception from the cast or the hideMsg call is ignored, so the message
                // screen can still open when mContext is not a MainActivity.
                try {
                    ((MainActivity) mContext).hideMsg();
                }catch (Exception e){}

                if (Constant.isOnLine) {
                    startActivity(new Intent(mContext, UserMsgActivity.class));
                }
                break;
            case R.id.ware_list_item_name://当前版本
                showVerssion();
                break;
            // Opens login only when offline. While online, a tap on the avatar does nothing.
            case R.id.minepage_circleimageview://用户图像
                if (!Constant.isOnLine) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            case R.id.minepage_style_list://风格清单
            {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/web/home.php/Classify/Customized");
                startActivity(intent);
                break;
            }

            case R.id.minepage_style_query://风格查询
            {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://erp.shop.example//index.php?m=Home&c=Order&a=order_vip_product_h5");
                startActivity(intent);
                break;
            }


            // Each coupon row shows the ExerciseDialog with the image address taken from its
            // string resource.
            case R.id.minepage_gouwuquan://我的券 - 购物券
                shouwInfo(mContext.getResources().getString(R.string.minepage_gouwuquan));
                break;
            case R.id.minepage_jiulingquan://我的券
                shouwInfo(mContext.getResources().getString(R.string.minepage_jiulingquan));
                break;
            case R.id.minepage_fuwuquan://我的券 - 服务券
                break;
            case R.id.minepage_jifen://我的券 - 积分
                shouwInfo(mContext.getResources().getString(R.string.minepage_jifen));
                break;
            // The all-orders label and the pending-payment label share one branch and both pass
            // index 1. The other order labels pass 2 to 5 in the order they appear on the page.
            case R.id.minepage_userorder://用户订单
            case R.id.minepage_userorder_nopay://待付款
            {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            }
            case R.id.minepage_userorder_nosend://待发货
            {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            }
            case R.id.minepage_userorder_nook://待收货
            {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            }
            case R.id.minepage_userorder_noping://待评价
            {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            }
            case R.id.minepage_userorder_customer://退款/售后
            {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("index", 5);
                startActivity(intent);
                break;
            }
            case R.id.minepage_zero_coupon_layout://未领取的0元券
                startActivity(new Intent(mContext, ZeroCouponListActivity.class));
                break;
            case R.id.minepage_useronline://在线充值
                startActivity(new Intent(mContext, OnLineRechargeActivity.class));
                break;
            case R.id.minepage_huafeichongzhi://话费充值
                startActivity(new Intent(mContext, FareRechargeActivity.class));
                break;
            case R.id.minepage_bangding: {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/web/home.php/Pay/Jointly/type/1");
                startActivity(intent);
                break;
            }
            case R.id.minepage_cmb_pay://招商银行消费
            {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/web/home.php/Record/xiaofei");
                startActivity(intent);
                break;
            }
            case R.id.minepage_cmb_recharge://招商银行充值
            {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/web/home.php/Record/chongzhi");
                startActivity(intent);
                break;
            }
            case R.id.minepage_cmb_unbing://招商银行解绑员工号
            {
                App.log(TAG, "onClick: minepage_cmb_unbing");
                // This dialog is handed to RxSubscribe, which owns its display for the length of
                // the request. Touching outside does not close it.
                ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("努力加载中...");
                progressDialog.setCanceledOnTouchOutside(false);
                // The request runs on the io scheduler, and results come back on the main thread
                // so the toasts run on the UI thread. The user's id and sid identify the account
                // whose employee link is removed.
                RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore()
                        .delCMBMember(Constant.userInfoBean.id, Constant.userInfoBean.sid)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new RxSubscribe<BaseBean>(progressDialog) {
                    @Override
                    protected void _onNext(BaseBean result) {
                        // The server's message is shown whether or not it reports success. The
                        // local user object is not changed.
                        MyToast.showMsg(result.msg);
                    }

                    @Override
                    protected void _onError(String message, boolean dataIsNull) {
                        MyToast.showMsg(message);
                    }
                });
                break;
            }
            case R.id.minepage_shoppingaddress://送货地址
                startActivity(new Intent(mContext, MyAddressActivity.class));
                break;
            case R.id.minepage_userconsume://消费记录
                startActivity(new Intent(mContext, RecordActivity.class));
                break;
            case R.id.minepage_userdemandRecord://心愿清单
                // Opens the wish-list screen with a null argument.
                IntentRouter.openMyTickOrderDetail(mContext, null);
                break;

            case R.id.minepage_mycollect://我的收藏
                startActivity(new Intent(mContext, MyCollectActivity.class));
                break;
            // The two password rows share UpdatePasswordActivity. Its "index" extra is 0 for the
            // login password and 1 for the pay password.
            case R.id.minepage_changepassword: {//修改登录密码
                Intent intent = new Intent(mContext, UpdatePasswordActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            }
            case R.id.minepage_commerce: {
                startActivity(new Intent(mContext, OpenCommerce.class));
                break;
            }

            case R.id.minepage_changepaypassword: {//修改支付密码
                Intent intent = new Intent(mContext, UpdatePasswordActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            }
            case R.id.minepage_userinfo://个人信息
                startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.minepage_exit://退出登录
                // Push is stopped first, then the saved "user" preference is cleared so no saved
                // user remains. Clearing isOnLine means the next onResume takes the offline
                // branch. The cast to MainActivity here is not guarded, unlike the one in the
                // message case.
                PushUtils.stopPushAndExit(mContext);
                SharedPreferencesUtils.setParam(mContext.getApplicationContext(), "user", "");
                Constant.isOnLine = false;
                ((MainActivity) mContext).openBottom(0);
                break;
        }
    }

    /**
     * Reads the version name again rather than parsing the title text. The OK button passes a null
     * listener, so pressing it simply closes the dialog.
     */
    private void showVerssion() {
        String verssionName = AppUtils.getVerssionName(mContext);
        new AlertDialog.Builder(mContext)
                .setMessage("当前版本：" + verssionName)
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

    /**
     * The parameter is the image address to show. The first call builds the dialog with the size
     * factors 0.9 and 0.83 and a callback in which both a content tap and the close button just
     * dismiss it. Later calls only load the new image into the same dialog.
     */
    private void shouwInfo(String url) {
        if (exerciseDialog == null) {
            exerciseDialog = new ExerciseDialog(mContext, url, 0.9, 0.83);
            exerciseDialog.setCallBack(new ExerciseDialog.ClickCallBack() {
                @Override
                public void contentClick() {
                    exerciseDialog.dismiss();
                }

                @Override
                public void closeDialog() {
                    exerciseDialog.dismiss();
                }
            });
        } else {
            exerciseDialog.setLoadImg(url);
        }
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // because this runs from onClick. Showing is delayed by 500 ms. Several quick taps each
        // post their own show on the same dialog, and whichever image was loaded last is the one
        // displayed.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The null check guards the delayed run. Constant.isShow is cleared only once the
                // dialog is actually shown.
                if (exerciseDialog != null) {
                    exerciseDialog.show();
                    Constant.isShow = false;
                }
            }
        };
        handler.postDelayed(runnable, 500);
    }
}
