/*
 * Hosts the shop page: a left drawer of top-level categories, and a pull-to-refresh list whose
 * headers are a picture banner and a shortcut grid, followed by floor rows. The presenter loads
 * the data and reports back through setClassifyBean, setHomeData or error. initView requests the
 * categories, and pulling the list down calls getHomeData. setHomeData builds the banner and grid
 * headers only on its first call, and later calls just refill them and the floor adapter. Every
 * navigation casts mContext to MainActivity, so the fragment must be hosted there.
 */
package com.example.jlshop.ui.jlshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.ClassifyBean;
import com.example.jlshop.bean.JLShopPageBean;
import com.example.jlshop.mvp.MVPFragment;
import com.example.jlshop.mvp.presenter.JLShopPagePresenter;
import com.example.jlshop.mvp.view.JLShopPageView;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.good.GoodListActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.gang.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * JLShop页面的Fragment
 */
public class JLShopPageFragment extends MVPFragment<JLShopPagePresenter>
        implements JLShopPageView,
                    View.OnClickListener,
                    Banner.OnBannerClickListener{

    /**
     * Opened by the category button and closed again when a category is picked.
     */
    private DrawerLayout    mDrawerLayout;

    // 左侧Drawer列表
    private ListView        mDrawerList;
    // 主内容区域
    private View            mSearchView;
    private XRecyclerView   mContentView;
    private ImageView       mOpenClassifyView, mOpenShopCartView;
    private GridView        mFastView;
    /**
     * Created in the first setHomeData call and null before it, which is why every lifecycle
     * method checks it.
     */
    private Banner          mBanner;

    /**
     * Both stay null until the first setHomeData call; mAdapter's null state decides whether the
     * floor adapter is created and given its callback, or is cleared and reused.
     */
    private JLShopAdapter     mAdapter = null;
    private JLShopFastAdapter mFastAdapter = null;

    @Override
    protected JLShopPagePresenter createPresenter() {
        return new JLShopPagePresenter(this);
    }

    @Override
    protected void initView(View view) {
        // 界面初始化
        mDrawerLayout   = (DrawerLayout)view.findViewById(R.id.jlShop_page_root);
        mDrawerList     = (ListView)view.findViewById(R.id.jlShop_page_menu);
        mSearchView     = view.findViewById(R.id.jlShop_page_content_search);
        mContentView    = (XRecyclerView)view.findViewById(R.id.jlShop_page_content_lv);
        mOpenClassifyView  = (ImageView)view.findViewById(R.id.jlShop_page_content_class);
        mOpenShopCartView = (ImageView)view.findViewById(R.id.jlShop_page_content_cart);
        // 获取一级菜单数据
        getPresenter().getClassifyData();
        mSearchView.setOnClickListener(this);
        mOpenClassifyView.setOnClickListener(this);
        mOpenShopCartView.setOnClickListener(this);
        // 初始化内容列表
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentView.setLayoutManager(manager);
        mContentView.setRefreshProgressStyle(22);
        mContentView.setLoadingMoreProgressStyle(7);
        mContentView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
        // A pull-down reloads all home data, and setHomeData or error then ends the refresh
        // indicator; load-more fetches nothing.
        mContentView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getPresenter().getHomeData();
            }

            @Override
            public void onLoadMore() {
                // 停止加载
                mContentView.refreshComplete();
            }
        });
    }

    /**
     * @desc 设置一级菜单数据
     * @param classifyBean
     */
    @Override
    public void setClassifyBean(final List<ClassifyBean.ListBean> classifyBean) {
        // 数据构建
        String[] datas = new String[classifyBean.size()];
        // Names are copied in order, so the position of a tapped drawer row is also its index into
        // classifyBean.
        for (int i = 0; i < classifyBean.size(); i++) {
            datas[i] = classifyBean.get(i).cate_name;
        }
        // Adapter
        ArrayAdapter adapter =
                new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, datas);
        mDrawerList.setAdapter(adapter);
        // 点击事件
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                Intent intent = new Intent(mContext, GoodListActivity.class);
                // cate_id is a string parsed to int here, so a non-numeric id throws
                // NumberFormatException when that row is tapped.
                intent.putExtra("cid", Integer.parseInt(classifyBean.get(position).cate_id));
                intent.putExtra("type", 1);
                ((MainActivity)mContext).startActivity(intent);
            }
        });
    }

    /**
     * 设置首页信息
     * @param bean
     */
    @Override
    public void setHomeData(final JLShopPageBean.ListBean bean) {
        // 结束刷新
        mContentView.refreshComplete();
        // Banner数据设置
        if (mBanner == null) {
            mBanner = new Banner(mContext);
            mBanner.setBannerStyle(1);
            // 高度
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(metrics.widthPixels, (metrics.widthPixels / 2));
            // 设置布局
            mBanner.setLayoutParams(params);
            // 设置点击监听
            mBanner.setOnBannerClickListener(this);
            // Added as a header only once; later calls reuse it and only swap its images.
            mContentView.addHeaderView(mBanner);
        }
        List<String> imgs = new ArrayList<>();
        // The URLs keep bean.banner's order, so a banner position maps back to the same entry.
        for (int i = 0; i < bean.banner.size(); i++) {
            imgs.add(bean.banner.get(i).poster_picpath);
        }
        mBanner.setImages(imgs);
        // 快捷数据设置
        if (mFastView == null) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setBackgroundResource(R.drawable.white);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(mContext);
            text.setBackgroundResource(R.drawable.white);
            text.setHeight(30);
            text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            text.setText("123");
            // The grid has four columns and 15 px padding on every side. It is wrapped in a
            // LinearLayout that is added as the header after the banner on the first call.
            mFastView = new GridView(mContext);
            mFastView.setNumColumns(4);
            mFastView.setPadding(15, 15, 15, 15);
            mFastView.setGravity(Gravity.CENTER);
            linearLayout.addView(mFastView);
            mContentView.addHeaderView(linearLayout);
        }
        // The fast adapter is rebuilt on each refresh, so the grid shows the latest Advertisement
        // list.
        if (mFastAdapter == null) {
            mFastAdapter = new JLShopFastAdapter(mContext, bean.Advertisement);
            mFastView.setAdapter(mFastAdapter);
            mFastView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The presenter resolves the link by grid position, so its list must keep the
                    // same order as bean.Advertisement.
                    String param = getPresenter().getFastLink(position);
                    ((MainActivity)mContext).startActivity(MyIntentUtils.getIntent(mContext, param));
                }
            });
        } else {
            mFastAdapter = new JLShopFastAdapter(mContext, bean.Advertisement);
            mFastView.setAdapter(mFastAdapter);
        }
        // 楼层数据设置
        if (mAdapter == null) {
            mAdapter = new JLShopAdapter();
            mContentView.setAdapter(mAdapter);
            mAdapter.setCallBack(new JLShopAdapter.JLShopFloorCallBack() {
                @Override
                public void item(String url) {
                    ((MainActivity)mContext).startActivity(MyIntentUtils.getIntent(mContext, url));
                }
            });
        } else {
            // On a refresh, the old floors are cleared before the new ones are added, so rows are
            // not duplicated.
            mAdapter.clear();
        }
        mAdapter.addData(bean.floor);
    }

    /**
     * Error情况显示
     * @param msg  错误信息
     */
    @Override
    public void error(String msg) {
        // Ends the refresh indicator, so the list is usable again while the dialog is shown.
        mContentView.refreshComplete();
        // 提示重试
        new AlertDialog.Builder(mContext)
                .setMessage(msg + "\n网络异常,是否重试?")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    // Exit finishes the host activity, while retry requests only the category list
                    // again, not the home data.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)mContext).finish();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取一级菜单数据
                        getPresenter().getClassifyData();
                    }
                })
                .create().show();
    }

    /**
     * 点击事件处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jlShop_page_content_class:
                if (mDrawerLayout != null) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.jlShop_page_content_cart:
                // 打开购物车界面
                ((MainActivity)mContext).openBottom(3);
                break;
            case R.id.jlShop_page_content_search:
                // 跳转搜索界面
                ((MainActivity)mContext).startActivity(MyIntentUtils.getSearch(mContext, 1));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jlshop_page;
    }

    /*
        Banner 点击监听
     */
    @Override
    public void OnBannerClick(View view, int position) {
        // The position is shifted down by one before the lookup, so banner position 1 reads link
        // index 0. The link holds a target and an int type joined by "==": "page==2" gives target
        // "page" and type 2.
        String paramsAll = getPresenter().getBannerLink(position - 1);
        String[] params = paramsAll.split("==");
        int type = 0;
        // A link without "==" makes params[1] throw, and a non-numeric type fails to parse; both
        // are caught, leaving type at 0 and, in the first case, the whole link as the target.
        try{
            type = Integer.parseInt(params[1]);
        } catch (Exception e) {
            // 解析失败时type保持为0
        }
        // 跳转
        ((MainActivity)mContext).startActivity(MyIntentUtils.getNewIntent(mContext, type, params[0]));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner starts in both onStart and onResume and stops in both onPause and onStop;
        // before the first setHomeData it is null, so these calls do nothing.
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
}
