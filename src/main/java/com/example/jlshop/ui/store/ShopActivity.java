/*
 * Shows one store's page: its banner, logo, name and follower value, plus a two-column grid of its
 * goods. initData takes the store id from the intent and asks the presenter for store info;
 * setBaseInfo then checks the first tab, whose check-change handler sets the goods type and
 * requests goods. Results come back through setGoods or noGoodData, which replace the grid
 * contents. The third tab, the search box and grid items open other screens with the presenter's
 * store or goods id, and the collect button toggles between collecting and uncollecting the store.
 */
package com.example.jlshop.ui.store;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.StoreGoodBean;
import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.ShopPresenter;
import com.example.jlshop.mvp.view.ShopView;
import com.example.jlshop.ui.good.GoodListActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.gang.xrecyclerview.XRecyclerView;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

import java.util.List;

public class ShopActivity extends MVPActivity<ShopPresenter> implements ShopView, View.OnClickListener {

    private static final String TAG = "ShopActivity";

    private ImageView mBackView;
    private View mClassView;
    private SearchView mSearchView;
    private ImageView mBannerView;
    private ImageView mLogoView;
    private TextView mNameView;
    private TextView mCollectView;
    private TextView mCollectValueView;
    private RadioGroup mSwitchView;
    private RadioButton mSwitchOneView;
    private RadioButton mSwitchTwoView;
    private RadioButton mSwitchThreeView;
    private View shop_base;
    private XRecyclerView mListView;
    /**
     * Goods type sent with every goods request: "1" for the first tab, "2" for the second; the
     * check handler resets it to "1" for any other checked button.
     */
    String type = "1";
     /**
      * Set true at the start of setBaseInfo and false by noBaseInfo.
      */
     boolean getBaseInfoSuccess = true;
    /**
     * Created in initListener, so setGoods and noGoodData must not be called before that runs.
     */
    private ShopGoodAdapter adapter =null;
    /**
     * Local toggle for the collect button: true means the next tap collects, false means it
     * uncollects. It flips as soon as the request is made, whatever the result.
     */
    private boolean isCollect =true;


    @Override
    protected ShopPresenter createPresenter() {
        return new ShopPresenter(this);
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_shop;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.shop_back);
        mClassView = findViewById(R.id.shop_class);
        mSearchView =  findViewById(R.id.shop_search);
        shop_base = findViewById(R.id.shop_base);
        mBannerView = (ImageView) findViewById(R.id.shop_banner);
        mLogoView = findViewById(R.id.shop_logo);
        mNameView = findViewById(R.id.shop_name);
        mCollectView = findViewById(R.id.shop_collect);
        mCollectValueView = findViewById(R.id.shop_collect_value);
        mSwitchView = (RadioGroup) findViewById(R.id.shop_rp);
        mSwitchOneView = (RadioButton) findViewById(R.id.shop_rp_one);
        mSwitchTwoView =findViewById(R.id.shop_rp_two);
        mSwitchThreeView =findViewById(R.id.shop_rp_three);
        mListView = findViewById(R.id.shop_lv);

        // Two columns scrolling vertically; each goods cell is laid out by ShopGoodAdapter.
        GridLayoutManager layoutManager =  new GridLayoutManager(this,2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);

    }


    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mClassView.setOnClickListener(this);
        // The third tab has its own click handler instead of a type case in the check handler,
        // because it opens a separate goods list screen rather than reloading this grid.
        mSwitchThreeView.setOnClickListener(this);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Intent intent = new Intent(ShopActivity.this,GoodListActivity.class);
                // Type 4 with "key" and "storeId" asks GoodListActivity for a keyword search
                // within this store; returning false leaves the SearchView's default submit
                // handling in place.
                intent.putExtra("type",4);
                intent.putExtra("key",s);
                intent.putExtra("storeId",getPresenter().getstroid());
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });
        mCollectView.setOnClickListener(this);
        mSwitchView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.shop_rp_one:
                        App.log(TAG,"onCheckedChanged: one");
                        type = "1";
                        request();
                        break;
                    case R.id.shop_rp_two:
                        App.log(TAG,"onCheckedChanged: two");
                        type = "2";
                        request();
                        break;
                        // Any other checked id, including the third tab, resets type to "1"
                        // without sending a request.
                        default:
                            type = "1";

                }
            }
        });

        adapter = new ShopGoodAdapter();
        mListView.setAdapter(adapter);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                request();
            }

            @Override
            public void onLoadMore() {
                // Load-more only ends the refresh state, so the grid holds just the result of the
                // latest request.
                mListView.refreshComplete();
            }
        });

        adapter.setOnItemClickListener(new XRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is passed to the presenter, which returns the goods id used to open
                // the detail screen.
                startActivity(MyIntentUtils.getOpenGoodInfo(ShopActivity.this,getPresenter().getGoodId(position)));
            }
        });
    }

    private void request(){
        getPresenter().getStoreGoods(type);
    }

    @Override
    protected void initData() {
        String storeid = getIntent().getStringExtra("storeId");
        getPresenter().getShopInfo(storeid);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_back:
                finish();
                break;
            case R.id.shop_class:
                MyToast.showMsg("分类");
                break;
            case R.id.shop_rp_three:
                Intent intent = new Intent(this,GoodListActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("storeId",getPresenter().getstroid());
                startActivity(intent);
                break;
            case R.id.shop_collect:
                if (Constant.isOnLine) {
                    // Collecting is only attempted when signed in; otherwise a login hint is shown
                    // and isCollect is left unchanged.
                    if (isCollect) {
                        getPresenter().collectStore();
                        isCollect = false;
                    } else {
                        getPresenter().delCollectStore();
                        isCollect = true;
                    }
                }else {
                    MyToast.showMsg(getResources().getString(R.string.login_hint));
                }
                break;
        }
    }

    @Override
    public void setBaseInfo(StoreInfoBean bean) {
        getBaseInfoSuccess = true;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        // The banner height follows the screen width, e.g. a width of 1080 px gives 1080 / 2.37037
        // ≈ 455.6, cast down to 455 px.
        int height = (int) (metrics.widthPixels / 2.37037);
        ImageLoader.getInstance().loadImageOfSize(bean.app_banner, w, height,mBannerView);
        ImageLoader.getInstance().loadImage(bean.store_logo,mLogoView);
        mNameView.setText(bean.store_name);
        // credit_value is shown as the follower figure on two lines, the number followed by the
        // fans label.
        mCollectValueView.setText(bean.credit_value+"个\n粉丝");

        if (getBaseInfoSuccess){
            // Checking the first tab fires the group's check-change handler when it changes the
            // checked button, and that handler sets type "1" and loads the goods.
            mSwitchOneView.setChecked(true);
        }
    }

    @Override
    public void noBaseInfo() {
        getBaseInfoSuccess = false;
    }

    @Override
    public void setGoods(List<StoreGoodBean.ListBean> datas) {
        mListView.refreshComplete();
        // The adapter is cleared before adding, so each response replaces the grid rather than
        // appending to it.
        adapter.clear();
        adapter.addData(datas);
    }

    @Override
    public void noGoodData() {
        mListView.refreshComplete();
        adapter.clear();
    }


    @Override
    public void hint(String msg) {
       MyToast.showMsg(msg);
    }




}
