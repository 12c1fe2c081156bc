/*
 * Shows a list of stores under four drop-down filter bars and reloads it through
 * StoreListPresenter whenever a filter, the search box or a pull-to-refresh asks for it. The
 * fields cid, key, type and order, together with the shared static Constant.newname,
 * Constant.longitude and Constant.latitude, make up the query, and every reload passes these seven
 * values to getData in the same order. Results come back through setViewData, which fills the
 * list, or through error, which shows a toast. initView binds the views, and initListener loads
 * the city names and configures the list. initData then reads the intent, labels the bars, wires
 * them through setBarListener and sends the first request.
 */
package com.example.jlshop.ui.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.CityEntity;
import com.example.jlshop.bean.StoreListBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.dao.CityUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.StoreListPresenter;
import com.example.jlshop.mvp.view.StoreListView;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.SpinerPopWindow;
import com.gang.xrecyclerview.XRecyclerView;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

import java.util.Arrays;
import java.util.List;

public class StoreListActivity extends MVPActivity<StoreListPresenter> implements StoreListView {

    private static final String TAG = "StoreListActivity";

    /**
     * Read from the "cid" intent extra in initData; when it is non-empty it also replaces type.
     */
    private String cid = "";
    private String key = "";
    /**
     * Category code sent with every request; initData overwrites this default with the intent
     * extra, and the first bar changes it later.
     */
    private String type = "14";
    /**
     * Sort code sent with every request; only the third bar and a search submit change it.
     */
    private String order = "1";

    private Context mContext;

    private TextView mOneBar;
    private TextView mTwoBar;
    private TextView mThreeBar;
    private TextView mFourBar;

    private SpinerPopWindow<String> mOneSpiner;
    private SpinerPopWindow<String> mTwoSpiner;
    private SpinerPopWindow<String> mThreeSpiner;
    private SpinerPopWindow<String> mFourSpiner;

    private XRecyclerView mListView;

    private StoreListAdapter adapter;

    private boolean isFirst = true;
    
    @Override
    protected StoreListPresenter createPresenter() {
        return new StoreListPresenter(this);
    }

    @Override
    protected boolean isHideActionBar() {
        return false;
    }

    /**
     * Sets up the action bar before the layout is returned, so the up arrow handled in
     * onOptionsItemSelected is enabled and the title is blank.
     */
    @Override
    protected int getLayoutView() {
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        return R.layout.activity_store_list;
    }

    @Override
    protected void initView() {
        mContext = this;
        mOneBar = (TextView) findViewById(R.id.store_list_bar_one);
        mTwoBar = (TextView) findViewById(R.id.store_list_bar_two);
        mThreeBar = (TextView) findViewById(R.id.store_list_bar_three);
        mFourBar = (TextView) findViewById(R.id.store_list_bar_four);

        mListView = (XRecyclerView) findViewById(R.id.store_list_rv);
    }

    /**
     * Labels for the first bar; the code matches them by position, so initData's switch and the
     * item switch in setBarListener must change together with any reordering.
     */
    String[] one = new String[]{"全部分类", "吃", "购", "行", "生活", "玩", "游","住"};

    /**
     * Stays null until initListener fills it with city names, and setBarListener needs it filled
     * because it wraps it with Arrays.asList.
     */
    String[] two = null;

    String[] three = new String[]{"离我最近"};
    String[] four = new String[]{"信誉"};


    @Override
    protected void initListener() {
        // One label per city row, kept in query order, so a position picked in the second bar
        // indexes straight back into two.
        CityUtils utils = new CityUtils(App.getInstance());
        List<CityEntity> allCity = utils.queryAllCity();
        two = new String[allCity.size()];
        for (int i = 0; i < allCity.size(); i++) {
            two[i] = allCity.get(i).getCity_name();
        }
        
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
    }

    /**
     * Every bar gets the same three listeners: its popup's item listener updates one query field
     * and reloads, its dismiss listener turns the arrow back down, and the bar's click listener
     * opens the popup at the bar's width and flips the arrow.
     */
    private void setBarListener(){
        mOneSpiner = new SpinerPopWindow<String>(mContext, Arrays.asList(one), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOneSpiner.dismiss();
                // Maps the picked label to a category code; for example, picking the fifth entry
                // sets type to "20", and the first entry or any unmatched label clears type.
                String s = one[position];//得到下拉框的值
                switch (s) {
                    case "全部分类":
                        type = "";
                        break;
                    case "吃":
                        type = "14";
                        break;
                    case "购":
                        type = "18";
                        break;
                    case "行":
                        type = "19";
                        break;
                    case "生活":
                        type = "20";
                        break;
                    case "玩":
                        type = "16";
                        break;
                    case "游":
                        type = "16";
                        break;
                    case "住":
                        type = "15";
                        break;
                    default:
                        type = "";
                }
                mOneBar.setText(s);//显示当前值
                // Reloads with every current field, so the choices made in the other bars still
                // apply.
                getPresenter().getData(cid, key, Constant.newname, type, Constant.longitude, Constant.latitude, order);
            }
        });
        mOneSpiner.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                // A popup closes both after a pick and after an outside tap, so resetting the tag
                // here keeps it in step with the popup's real state.
                mOneBar.setTag("down");//标识现在的状态
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mOneBar.setCompoundDrawables(null,null,drawable,null);
            }
        });
        mOneBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOneSpiner.setWidth(mOneBar.getWidth());
                mOneSpiner.showAsDropDown(mOneBar);
                Drawable drawable;
                // On the first click the tag is still null, so the else branch runs, shows the up
                // arrow and sets the tag to "up".
                if(mOneBar.getTag()!=null && mOneBar.getTag().equals("up")){
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                    mOneBar.setTag("down");//标识现在的状态
                }else{
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_up);
                    mOneBar.setTag("up");//标识现在的状态
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mOneBar.setCompoundDrawables(null,null,drawable,null);
            }
        });

        mTwoSpiner = new SpinerPopWindow<String>(mContext, Arrays.asList(two), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTwoSpiner.dismiss();
                // Writes the city into the shared static Constant.newname, so the choice outlasts
                // this screen until onDestroy resets it.
                Constant.newname = two[position];//得到下拉框的值

                mTwoBar.setText(two[position]);//显示当前值
                getPresenter().getData(cid, key, Constant.newname, type, Constant.longitude, Constant.latitude, order);
            }
        });
        mTwoSpiner.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                mTwoBar.setTag("down");//标识现在的状态
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTwoBar.setCompoundDrawables(null,null,drawable,null);
            }
        });
        mTwoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwoSpiner.setWidth(mTwoBar.getWidth());
                mTwoSpiner.showAsDropDown(mTwoBar);
                Drawable drawable;
                if(mTwoBar.getTag()!=null && mTwoBar.getTag().equals("up")){
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                    mTwoBar.setTag("down");//标识现在的状态
                }else{
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_up);
                    mTwoBar.setTag("up");//标识现在的状态
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTwoBar.setCompoundDrawables(null,null,drawable,null);
            }
        });

        mThreeSpiner = new SpinerPopWindow<String>(mContext, Arrays.asList(three), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mThreeSpiner.dismiss();
                String s = three[position];//得到下拉框的值
                // The list has one entry, so a pick always sets order to "1"; with no default
                // branch, an unmatched label would leave order unchanged.
                switch (s) {
                    case "排序":
                        order = "";
                        break;
                    case "离我最近":
                        order = "1";
                        break;
                }
                mThreeBar.setText(s);//显示当前值
                getPresenter().getData(cid, key, Constant.newname, type, Constant.longitude, Constant.latitude, order);
            }
        });
        mThreeSpiner.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                mThreeBar.setTag("down");//标识现在的状态
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mThreeBar.setCompoundDrawables(null,null,drawable,null);
            }
        });
        mThreeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreeSpiner.setWidth(mThreeBar.getWidth());
                mThreeSpiner.showAsDropDown(mThreeBar);
                Drawable drawable;
                if(mThreeBar.getTag()!=null && mThreeBar.getTag().equals("up")){
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                    mThreeBar.setTag("down");//标识现在的状态
                }else{
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_up);
                    mThreeBar.setTag("up");//标识现在的状态
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mThreeBar.setCompoundDrawables(null,null,drawable,null);
            }
        });

        
        
        mFourSpiner = new SpinerPopWindow<String>(mContext, Arrays.asList(four), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFourSpiner.dismiss();
                // The fourth bar only changes its label; no query field changes, so the reload
                // sends the same values as before.
                String s = four[position];//得到下拉框的值
                mFourBar.setText(s);//显示当前值
                getPresenter().getData(cid, key, Constant.newname, type, Constant.longitude, Constant.latitude, order);
            }
        });
        mFourSpiner.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                mFourBar.setTag("down");//标识现在的状态
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFourBar.setCompoundDrawables(null,null,drawable,null);
            }
        });
        mFourBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFourSpiner.setWidth(mFourBar.getWidth());
                mFourSpiner.showAsDropDown(mFourBar);
                Drawable drawable;
                if(mFourBar.getTag()!=null && mFourBar.getTag().equals("up")){
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_down);
                    mFourBar.setTag("down");//标识现在的状态
                }else{
                    drawable = getResources().getDrawable(R.drawable.spiner_icon_up);
                    mFourBar.setTag("up");//标识现在的状态
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFourBar.setCompoundDrawables(null,null,drawable,null);
            }
        });

    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra; cid is defaulted to empty just below.
        cid = getIntent().getStringExtra("cid");
        key = getIntent().getStringExtra("key");
        String extraType = getIntent().getStringExtra("type");
        if (extraType != null) {
            type = extraType;
        }
        
        if (cid == null){
            cid = "";
        }
        // A non-empty cid takes priority over type; for example, cid "18" with type "14" becomes
        // type "18", and the first bar then shows one[2].
        if (!cid.equals("")) {
            if (!cid.equals(type)) {
                type = cid;
            }
        }
        
        // Reverses the item-click mapping to pick the first bar's label; "16" always shows one[6]
        // even though one[5] also maps to "16", "17" shares one[4] with "20", and any other code
        // shows one[0] while type itself stays unchanged.
        switch (type){
            case "":
                mOneBar.setText(one[0]);
                break;
            case "14":
                mOneBar.setText(one[1]);
                break;
            case "18":
                mOneBar.setText(one[2]);
                break;
            case "19":
                mOneBar.setText(one[3]);
                break;
            case "16":
                mOneBar.setText(one[6]);
                break;
            case "20":
            case "17":
                mOneBar.setText(one[4]);
                break;
            case "15":
                mOneBar.setText(one[7]);
                break;
            default:
                mOneBar.setText(one[0]);
                break;
        }
        
        
        // The second bar starts from whatever city Constant.newname holds at this point.
        mTwoBar.setText(Constant.newname);
        mThreeBar.setText(three[0]);
        mFourBar.setText(four[0]);

        // Must run after initListener has filled two and after the bars have their labels.
        setBarListener();
        
        // First request; later requests come only from bar picks, searches and pull-to-refresh.
        getPresenter().getData(cid, key, Constant.newname, type, Constant.longitude, Constant.latitude, order);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_goodlist, menu);

        MenuItem item = menu.findItem(R.id.menu_goodList_search);
        // The search field is the menu item's action view, so the listener can only be attached
        // after the menu has been inflated.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A search resets order to "1" and sends the query as key with an empty cid; the
                // fields cid and key are not updated, so a later refresh or bar pick goes back to
                // the stored key.
                order = "1";
                getPresenter().getData("", query, Constant.newname, type, Constant.longitude, Constant.latitude, order);
                // Returning false leaves SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Finishes the screen when the up arrow enabled in getLayoutView is pressed.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setViewData(final List<StoreListBean.StoreBean> storeBeans) {
        // Stops the pull-to-refresh indicator that onRefresh started.
        mListView.refreshComplete();
        // The adapter and loading listener are created only on the first result, and later results
        // reuse them.
        if (adapter == null) {
            adapter = new StoreListAdapter();

            mListView.setAdapter(adapter);
            mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh repeats the current query with the stored fields.
                    getPresenter().getData(cid, key, Constant.newname, type, Constant.longitude, Constant.latitude, order);
                }

                @Override
                public void onLoadMore() {
                    // Load-more only ends the indicator; no further data is requested.
                    mListView.refreshComplete();
                }
            });
        }
        // Clearing first makes each result replace the list instead of adding to it.
        adapter.clear();
        adapter.addData(storeBeans);
        // Set again on every result so that the captured storeBeans is the list on screen and
        // position indexes into it.
        adapter.setOnItemClickListener(new XRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                StoreListBean.StoreBean storeBean = storeBeans.get(position);
                // Opens the store detail screen for the tapped store's store_id.
                startActivity(MyIntentUtils.getOpenStoreInfo(StoreListActivity.this, storeBean.store_id));
            }
        });
    }

    @Override
    public void error(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared city name to a fixed default when the screen is destroyed, so the next
        // screen that reads it starts from that value.
        Constant.newname = "银川";
    }

    /**
     * Makes one centered TextView for each string and builds a new view on every call instead of
     * reusing convertView.
     */
    public class MyAdapter extends BaseAdapter {
        List<String> data = null;

        public MyAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(StoreListActivity.this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setPadding(0, 15, 0, 15);
            tv.setText(data.get(position));
            return tv;
        }
    }
    
}
