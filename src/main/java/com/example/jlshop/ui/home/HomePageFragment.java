/*
 * Runs the shop home screen: a vertical list with pull-to-refresh and load-more, topped by a
 * banner, a one-row category grid and a divider, plus a city spinner, a search entry, a scan
 * button and an optional activity popup. initView wires the widgets and asks the presenter for
 * page 1. The presenter answers through setViewData, setGoodRecommend, noData or error. The page
 * field is shared between the loading listener and setViewData: page 1 rebuilds adapters and
 * headers, and any later page only hands its data to the existing adapter. The banner and category
 * header are created once and reused, and the banner is started and stopped with the fragment
 * lifecycle.
 */
package com.example.jlshop.ui.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPFragment;
import com.example.jlshop.mvp.presenter.HomePagePresenter;
import com.example.jlshop.mvp.view.HomePageView;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.search.SearchActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.MyGridView;
import com.example.jlshop.widget.dialog.ExerciseDialog;
import com.gang.myzxing.CaptureActivity;
import com.gang.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends MVPFragment<HomePagePresenter> implements HomePageView, View.OnClickListener, Banner.OnBannerClickListener {

    private XRecyclerView mListView;
    private Spinner mCitySwitchView;
    private View mSearchView;
    private ImageButton mScanView;

    private HomePageAdapter adapter;
    private HomePageFastAdapter fastViewAdapter;
    private MyGridView mCategoryView;
    private HomePageCategoryAdapter categoryViewAdapter;

    private AlertDialog errorDialog;  //错误对话框

    private Banner mBanner;

    private View mTopLayout;

    /**
     * Request code given to startActivityForResult in openScan, so onActivityResult handles only
     * results coming back from the scanner.
     */
    private final int CODE_SCAN = 1;

    private int bannerHeight = 0;
    /**
     * Name last chosen in the city spinner; seeded on each first page from cityDatas at
     * Constant.spinner_count and updated by the selection listener.
     */
    private String lastCity = "";

    /**
     * Number of the page last requested: set to 1 on entry, refresh and error retry, and
     * incremented by load-more. setViewData compares it with 1 to decide between rebuilding and
     * updating.
     */
    private int page = 1;

    private ExerciseDialog exerciseDialog;//活动弹窗dialog

    private static final String TAG = "HomePageFragment";

    private TextSwitcher tv_search_type;
    /**
     * Either 0 or 2, toggled by tapping the switcher; sent to SearchActivity as the "searchType"
     * extra.
     */
    private int searchType = 0;

    /**
     * Static, so it is shared by every instance of this fragment; each first page clears it and
     * refills it with that page's categories.
     */
    public static List<HomePageBean.ListBean.GcategoryBean> home_category_copy = new ArrayList<>();

    @Override
    protected HomePagePresenter createPresenter() {
        // The presenter gets this fragment as its HomePageView, which is how results come back
        // into setViewData and the other callbacks.
        return new HomePagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView(View view) {
        //头部
        mTopLayout = view.findViewById(R.id.home_page_top);
        //地区切换下拉框
        mCitySwitchView = (Spinner) view.findViewById(R.id.home_page_top_switch);
        //搜索
        mSearchView = view.findViewById(R.id.home_page_top_searchView);
        mSearchView.setOnClickListener(this);
        //扫一扫
        mScanView = (ImageButton) view.findViewById(R.id.home_page_top_scan);
        mScanView.setOnClickListener(this);

        //列表
        mListView = (XRecyclerView) view.findViewById(R.id.home_page_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);

        mListView.setRefreshProgressStyle(22);//设置下拉样式
        mListView.setLoadingMoreProgressStyle(7);//设置更多加载样式
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);//设置箭头图标

        //精品-名牌
        tv_search_type = (TextSwitcher) view.findViewById(R.id.tv_search_type);
        // The factory builds the text views the switcher alternates between; each starts red,
        // right-aligned and showing "精品", matching searchType 0.
        tv_search_type.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setTextSize(14);
                t.setTextColor(getResources().getColor(R.color.red99));
                t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                t.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                t.setText("精品");
                return t;
            }
        });
        tv_search_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two types and keeps the label in step with the value later
                // sent to search.
                if (searchType == 0) {
                    searchType = 2;
                    tv_search_type.setText("名牌");
                } else {
                    searchType = 0;
                    tv_search_type.setText("精品");
                }
            }
        });

        //禁用动画
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) mListView.getItemAnimator();
        // Without change animations, updating an item rebinds it in place instead of cross-fading
        // the old and new views.
        defaultItemAnimator.setSupportsChangeAnimations(false);

        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes setViewData take its rebuild branch, so headers,
                // spinner and adapter are refreshed.
                page = 1;
                getPresenter().getData(page);
            }

            @Override
            public void onLoadMore() {
                // The next page number is sent; when setViewData receives it, page is above 1 and
                // only adapter.setData runs.
                page++;
                getPresenter().getData(page);
            }

        });

        //进入fragment,页面刷新
        page = 1;
        getPresenter().getData(page);
    }

    @Override
    public void setViewData(List<String> cityDatas, final List<Object> datas, List<HomePageBean.ListBean.BannerBean> bannerBeans, List<HomePageBean.ListBean.FastBean> fastBeans, final List<HomePageBean.ListBean.GcategoryBean> gcategoryBeans) {
        // Stops the list's refresh indicator before either branch runs.
        mListView.refreshComplete();

        if (page == 1) {
            //地区切换
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_list_item_1, cityDatas);
            mCitySwitchView.setAdapter(spinnerAdapter);
            // Constant.spinner_count is the preselected index; cityDatas must hold more entries
            // than that value, or the get on the next line throws.
            mCitySwitchView.setSelection(Constant.spinner_count);
            lastCity = cityDatas.get(Constant.spinner_count);
            mCitySwitchView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Constant.newname = mCitySwitchView.getSelectedItem().toString();
                    Constant.city = "银川";
                    // lastCity changes only when the selected name differs from it.
                    if(!lastCity.equals(Constant.newname)){
                        lastCity=Constant.newname;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            //广告页
            if (mBanner == null) {
                // Built only on the first page-1 result; later page-1 results reuse it and only
                // replace its images. Its height is half the screen width, so a 1080 px wide
                // screen gives a 1080 x 540 banner.
                mBanner = new Banner(mContext);
                //设置Banner样式
                mBanner.setBannerStyle(1);
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                ViewGroup.LayoutParams bannerLp = new ViewGroup.LayoutParams(dm.widthPixels, dm.widthPixels / 2);
                mBanner.setLayoutParams(bannerLp);//设置成2:1的比例
                mBanner.setOnBannerClickListener(this);
                mListView.addHeaderView(mBanner);
            }
            List<String> images = new ArrayList<>();
            for (int i = 0; i < bannerBeans.size(); i++) {
                if (bannerBeans.get(i).poster_picpath.contains("test.shop.example")) {
                    images.add(bannerBeans.get(i).poster_picpath.replace("test.shop.example", "www.shop.example"));
                } else {
                    images.add(bannerBeans.get(i).poster_picpath);
                }
            }
            mBanner.setImages(images);

            //平台分类
            if (home_category_copy.size() > 0) {
                // Clearing before addAll keeps the static copy equal to this page's categories
                // instead of growing with each refresh.
                home_category_copy.clear();
            }
            home_category_copy.addAll(gcategoryBeans);

            if (mCategoryView == null) {
                // The header is inflated once. Its grid width is fixed from the category count of
                // that first response, and later responses reuse that width. The 10 px divider
                // goes after it, so the header order is banner, category grid, divider.
                View view_head = (LayoutInflater.from(mContext)).inflate(R.layout.home_fast, null);
                mCategoryView = (MyGridView) view_head.findViewById(R.id.home_fast_gv);
                setGridViewWidth(mCategoryView, gcategoryBeans.size());
                //分隔条名贵精选
                TextView textDivider = new TextView(mContext);
                textDivider.setBackgroundResource(R.color.gray_bg);
                textDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        10));
                mListView.addHeaderView(view_head);
                mListView.addHeaderView(textDivider);

            }

            // A fresh adapter is made for each first page. A tap asks the presenter for the id at
            // the tapped index and opens that category.
            categoryViewAdapter = new HomePageCategoryAdapter(mContext, gcategoryBeans);
            mCategoryView.setAdapter(categoryViewAdapter);
            //设置监听
            mCategoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String id = getPresenter().getCategoryId(i);
                    //跳转商品分类
                    startActivity(MyIntentUtils.getGoodCategory(mContext, id));
                }
            });
            // A new adapter on every first page: the goods row of the old one would add this
            // page's goods to those it already shows.
            adapter = new HomePageAdapter(mContext);
            mListView.setAdapter(adapter);
            adapter.addData(datas);
            // Every callback that casts mContext to MainActivity needs this fragment to be hosted
            // by that activity, or the cast throws.
            adapter.setCallBack(new HomePageAdapter.CallBack() {
                @Override
                public void newsOnClick(String num) {
                    //判断点击效果,传参
                    Intent intent = MyIntentUtils.getIntent(mContext, num);
                    ((MainActivity) mContext).startActivity(intent);
                }

                @Override
                public void newGoods(String goods_price, String goods_num) {
                    //传参
                    ((MainActivity) mContext).startActivity(MyIntentUtils.getNewIntent(mContext, Integer.parseInt(goods_num), goods_price));
                }

                @Override
                public void storeFavourable(String store_id, String voucher_t_id) {
                    ((MainActivity) mContext).startActivity(MyIntentUtils.getStoreList(mContext, "", store_id, voucher_t_id));
                }

                @Override
                public void shopOfOneOnClick(String num) {
                    //传参
                    Intent intent = MyIntentUtils.getIntent(mContext, num);
                    ((MainActivity) mContext).startActivity(intent);
                }

                @Override
                public void shopOfTwoOnClick(String goodsNum) {
                    //传参
                    ((MainActivity) mContext).startActivity(MyIntentUtils.getOpenGoodInfo(mContext, goodsNum));
                }

                @Override
                public void storeBanner(String gc_id) {
                    //店铺专营区广告
                    startActivity(MyIntentUtils.getGoodCategory(mContext, gc_id));
                }

                @Override
                public void storeGoods(String goods_id) {
                    //传参
                    ((MainActivity) mContext).startActivity(MyIntentUtils.getOpenGoodInfo(mContext, goods_id));
                }

                /**
                 * 名贵精选 商品点击
                 * @param num
                 */
                @Override
                public void goods(String num) {
                    //传参
                    ((MainActivity) mContext).startActivity(MyIntentUtils.getOpenGoodInfo(mContext, num));
                }

            });

            //回到顶部
            mListView.scrollToPosition(0);
            //如果活动图片不为空，并且isShow为真，才弹出活动弹窗。
            if (!getPresenter().getExerciseDialogImg().equals("") && Constant.isShow) {

                // Setting Constant.isShow to false once the popup appears stops later first pages
                // from showing it again, until something else sets the flag back to true.
                exerciseDialog = new ExerciseDialog(mContext, getPresenter().getExerciseDialogImg());

                exerciseDialog.setCallBack(new ExerciseDialog.ClickCallBack() {
                    //点击内容
                    @Override
                    public void contentClick() {
                        exerciseDialog.dismiss();
                        ((MainActivity) mContext).startActivity(MyIntentUtils.getNewIntent(mContext, getPresenter().getExerciseDialogType(), getPresenter().getExerciseDialogUrl()));

                    }

                    //点击关闭
                    @Override
                    public void closeDialog() {
                        exerciseDialog.dismiss();
                    }
                });
                // The dialog opens 1000 ms after the data arrives, unless the screen is finishing
                // by then.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {

                    // 延时弹出活动弹窗
                    public void run() {
                        // The null check and isFinishing guard the second-long gap in which the
                        // user may leave the screen.
                        if (null != exerciseDialog && !((Activity) mContext).isFinishing()) {
                            exerciseDialog.show();
                            Constant.isShow = false;
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);// 打开定时器，执行操作

            }
        } else {
            // Later pages pass their data to adapter.setData; nothing happens if no first page has
            // built the adapter yet.
            if (adapter != null) {
                adapter.setData(datas);
            }
        }
    }

    /**
     * Stops the refresh indicator and appends the recommended items to the current adapter; does
     * nothing while no adapter exists.
     */
    @Override
    public void setGoodRecommend(List<Object> data) {
        mListView.refreshComplete();
        Log.e(TAG, "setGoodRecommend: ");
        if (adapter != null) {
            adapter.addData(data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBanner stays null until the first page arrives, so these lifecycle calls are skipped
        // before then. Start runs in both onStart and onResume, and stop runs in both onPause and
        // onStop.
        if (mBanner != null) {
            mBanner.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBanner != null) {
            mBanner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stop();
        }
    }

    @Override
    public void noData(String msg) {
        mListView.reset();
        // Shows the presenter's message as a toast.
        MyToast.showMsg(msg);
    }

    @Override
    public void error(String msg) {
        // The dialog is created on the first error and reused after that, so it keeps the message
        // of that first error. It cannot be cancelled: the user must either finish the activity or
        // retry from page 1.
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(mContext)
                    .setMessage(msg + "\n网络异常,是否重试?")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((Activity) mContext).finish();
                        }
                    })
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            page = 1;
                            // Retry resets page to 1 so the response rebuilds the whole screen.
                            getPresenter().getData(page);
                        }
                    })
                    .create();
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // The search entry opens SearchActivity with the current searchType; the scan button opens
        // the scanner.
        switch (view.getId()) {
            case R.id.home_page_top_searchView:
                //首页进入搜索页
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("searchType", searchType);
                mContext.startActivity(intent);
                break;
            case R.id.home_page_top_scan:
                openScan();
                break;
        }
    }

    private void loginToWeiXin() {

        // Creates the WeChat API and registers the app id. If WeChat is installed it sends a
        // SendAuth request with the snsapi_userinfo scope; otherwise it shows a toast.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        if (api != null && api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            api.sendReq(req);
        } else
            Toast.makeText(getActivity(), "用户未安装微信", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开扫描
     */
    private void openScan() {
        // Opens CaptureActivity with an empty domain, a retry message and a title; the outcome
        // comes back through onActivityResult under CODE_SCAN.
        final Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("domain_name", "");
        intent.putExtra("errorText", "请重新扫描");
        intent.putExtra("title", "掌上商城");
        startActivityForResult(intent, CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the scan request is handled; cancelled scans and other
        // request codes are ignored.
        if (requestCode == CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // String.valueOf turns a missing "result" extra into the text "null", which then goes
            // down the generic branch.
            String result = String.valueOf(data.getExtras().get("result"));
            //本站二维码打开店铺,其他交给通用跳转
            if (result.contains("shop.example")) {
                // The text is split at "store_id=" and only the last piece is checked. A result
                // ending in "store_id=0042" yields "0042", which passes the 1 to 9 digit test, and
                // the store opened is "42". With no "store_id=" the last piece is the whole text,
                // which fails the test and shows the toast.
                String[] strings = result.split("store_id=");
                if (strings.length != 0 && strings[strings.length - 1].matches("\\d{1,9}")) {
                    // Only a number gets here (a code without one is invalid); parsing and turning
                    // it back into a string removes leading zeros ("007" becomes "7").
                    String s = "" + Integer.parseInt(strings[strings.length - 1]);
                    startActivity(MyIntentUtils.getOpenStoreInfo(mContext, s));
                } else {
                    MyToast.showMsg("不合法的或无效的二维码");
                }
            } else {
                ((MainActivity) mContext).startActivity(MyIntentUtils.getIntent(mContext, result));
            }


        }
    }


    /**
     * The presenter is asked for the URL at position - 1. That URL is split on "==": for "abc==3",
     * "abc" becomes the target and 3 becomes the type. A missing or non-numeric second part throws
     * inside the try, so the type stays 0.
     */
    @Override
    public void OnBannerClick(View view, int position) {
        //Intent类中传递
        String url = getPresenter().getBannerUrl(position - 1);
        String[] strings = url.split("==");
        int info = 0;
        try {
            info = Integer.parseInt(strings[1]);
        } catch (Exception e) {

        }
        Intent intent = MyIntentUtils.getNewIntent(mContext, info, strings[0]);
        ((MainActivity) mContext).startActivity(intent);
    }

    private void openFast(String url, String num) {
        // num must be a decimal integer; otherwise Integer.parseInt throws.
        startActivity(MyIntentUtils.getNewIntent(mContext, Integer.parseInt(num), url));
    }

    /**
     * Lays all categories out in a single row. For a screen 1080 px wide, 4 categories get 216 px
     * columns and a total width of 864 px. With 8 categories the column width becomes 216 + 17 =
     * 233 px, giving 1864 px, wider than the screen.
     */
    public void setGridViewWidth(GridView gridView, int size) {

        //单行显示全部分类,超过5个时加宽列
        int screenW = App.mCurrentDisplay.widthPixels;

        int columnWidth = 0;

        if (size > 5) {
            columnWidth = screenW / 5 + 17;
        } else {
            columnWidth = screenW / 5;
        }

        gridView.setColumnWidth(columnWidth);   //根据屏幕宽度适配GridView列宽
        gridView.setNumColumns(size);           //列数

        //由于不是最近的父布局,故需要从指定父容器布局开始适配,否则setColumnWidth无效
        gridView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth * size, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
