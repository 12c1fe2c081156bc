/*
 * Shows one store's detail page. initData reads the store id from the launching intent and asks
 * the presenter for the store, and the presenter answers through setViewData, which fills the
 * banner, name, optional info rows and an HTML description. The views bound in initView are used
 * by the click handler and by setViewData, so binding has to come before either of them. The same
 * store id is reused when the user taps collect.
 */
package com.example.jlshop.ui.store;

import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.StoreInfoPresenter;
import com.example.jlshop.mvp.view.StoreInfoView;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.MyScrollView;
import com.example.jlshop.widget.ratingbar.MaterialRatingBar;

//商家详情Activity
public class StoreInfoActivity extends MVPActivity<StoreInfoPresenter> implements StoreInfoView,View.OnClickListener{
    private static final String TAG = "StoreInfoActivity";
    /**
     * Stays null if the launching intent has no "storeId" extra; the null is still passed on to
     * the presenter.
     */
    private String storeId;//商家id
    private ImageView mBackView,mBannerView;//返回，商家图片
    private TextView mNameView,mCollectView,mCapitaView,mTimeView,mTelView,mInfoView;//商家名，收藏，人均,营业时间，电话，商家简介
    private MaterialRatingBar mRatingBarView;//星级评论
    private View mLayout0,mLayout1,mLayout2;//商家信息的布局
    private WebView mHtmlView;//HTML视图
    private FloatingActionButton mUpView;//返回顶部
    private MyScrollView mScrollView;//可调节滑动事件的ScrollView

    @Override
    protected int getLayoutView() {
        return R.layout.activity_storeinfo;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView=findViewById(R.id.storeInfo_back);
        mBannerView=findViewById(R.id.storeInfo_banner);
        mNameView=findViewById(R.id.storeInfo_name);
        mCollectView=findViewById(R.id.storeInfo_collect);
        mRatingBarView=findViewById(R.id.storeInfo_ratingBar);
        mLayout0=findViewById(R.id.storeInfo_layout_0);
        mLayout1=findViewById(R.id.storeInfo_layout_1);
        mLayout2=findViewById(R.id.storeInfo_layout_2);
        mCapitaView=findViewById(R.id.storeInfo_capita);
        mTimeView=findViewById(R.id.storeInfo_time);
        mTelView=findViewById(R.id.storeInfo_tel);
        mHtmlView=findViewById(R.id.storeInfo_html);
        mInfoView=findViewById(R.id.storeInfo_info);
        mUpView=findViewById(R.id.storeInfo_up);
        mScrollView=findViewById(R.id.storeInfo_scrollView);
        // Wide viewport plus overview mode shrinks the page to the screen width, and the largest
        // text size makes up for that shrinking.
        WebSettings settings = mHtmlView.getSettings();//设置网页相关属性
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mUpView.setOnClickListener(this);
    }

    /**
     * Loads once from the intent; the reply arrives later through setViewData or hint.
     */
    @Override
    protected void initData() {
        //获得跳转传来意向的商家id
        storeId=getIntent().getStringExtra("storeId");
        //获得商家信息数据
        getPresenter().getStoreInfo(storeId);
    }

    @Override
    protected StoreInfoPresenter createPresenter() {
        return new StoreInfoPresenter(this);
    }

    /**
     * bean.isHide must not be null, because calling equals on it would throw. Only the exact
     * string "1" hides the rating and the three info rows; any other value shows them and fills
     * them in.
     */
    @Override
    public void setViewData(StoreInfoBean bean) {
        //图片和名字和间接设置
        ImageLoader.getInstance().loadImage(bean.app_banner,mBannerView);
        mNameView.setText(bean.store_name);
        //判断是否隐藏
        if(bean.isHide.equals("1")){
            //隐藏
            mRatingBarView.setVisibility(View.GONE);//星级
            mLayout0.setVisibility(View.GONE);
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.GONE);
        }else {
            mRatingBarView.setVisibility(View.VISIBLE);
            mLayout0.setVisibility(View.VISIBLE);
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.VISIBLE);
            //数据设置
            int credit=Integer.parseInt(bean.credit_value)/10;
            // credit_value is parsed as an integer and then divided by 10 with whole-number
            // division, so "47" becomes 4; text that is not a number throws NumberFormatException.
            mRatingBarView.setProgress(credit);
            // The average spend is shown with the yuan sign added, so "35" appears as "35元".
            mCapitaView.setText(bean.consumption+"元");
            mTimeView.setText(bean.shophours);
            mTelView.setText(bean.tel);
        }
        // The plain-text info view is cleared because the description is shown in the WebView
        // instead.
        mInfoView.setText("");
        // The style makes each image fill the page width with its height scaled to match, and adds
        // 15px side and top margins and a 40px font. The description is inserted as raw HTML
        // without escaping, and a null base URL leaves relative links unresolved.
        String data="<html><header><style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}</style></header>"+bean.description+"</html>";
        //加载数据
        mHtmlView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public void hint(String msg) {
        // Presenter messages, such as errors, are shown to the user as a toast.
        MyToast.showMsg(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.storeInfo_back://返回
                this.finish();
                break;
            case R.id.storeInfo_collect:
                // Collecting only works when Constant.isOnLine is set. The red icon is shown right
                // after the request is sent, without waiting to see whether it succeeded.
                if(Constant.isOnLine){
                    //网络在线
                    //收藏商家
                    getPresenter().collectStore(storeId);
                    //改变圖片
                    Drawable drawable = getResources().getDrawable(R.drawable.collect_red_y);
                    // setCompoundDrawables draws nothing unless the drawable's bounds are set, so
                    // they are set to its minimum size here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mCollectView.setCompoundDrawables(drawable, null, null, null);
                }else{
                    //网络离线
                    //提示需要登录网络
                    MyToast.showMsg(getResources().getString(R.string.login_hint));
                }
                break;
            case R.id.storeInfo_up:
                // This only writes a log entry; the actual scroll is done by the custom scroll
                // view.
                App.log(TAG,"onClick: storeInfo_up");
                //点击回到顶部
                mScrollView.scrollToTop();
                break;
        }
    }
}
