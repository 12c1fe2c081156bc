/*
 * Shows a paged grid of goods and reloads it whenever the user changes the sort, category, brand,
 * keyword or store scope. initData reads the intent's "type" extra into intentType along with cid,
 * key and storeId, then calls request(). request() chooses a presenter call from intentType, and
 * the presenter answers through setListData, noData or error. Every control only changes shared
 * fields (page, order, cid, key, brand, intentType), resets page to 1 and calls request() again.
 * The horizontal category strip is backed by the static list HomePageFragment.home_category_copy,
 * and this activity rewrites the is_select flags in that list.
 */
package com.example.jlshop.ui.good;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.GoodListPresenter;
import com.example.jlshop.mvp.view.GoodListView;
import com.example.jlshop.ui.home.HomePageFragment;
import com.example.jlshop.utils.DisplayUtil;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.utils.SoftKeyBoardListener;
import com.example.jlshop.widget.MyGridView;
import com.example.jlshop.widget.flow.FlowLayout;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class GoodListActivity extends MVPActivity<GoodListPresenter> implements GoodListView,View.OnClickListener{

    private static final String TAG = "GoodListActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mListView;
    /**
     * Created lazily in setListData, so it is null until the first response arrives; request,
     * noData and error all check for null before using it.
     */
    private GoodListAdapter adapter;

    /**
     * The three sort radio buttons each pair with an underline view (v1, v2, v3) that is painted
     * red while its button is checked.
     */
    private RadioButton defaults;
    private View v1;
    private RadioButton sales;
    private View v2;
    private RadioButton monery;
    private View v3;
    /**
     * Arrow icons for the sales and price sort buttons, swapped on each click so they show which
     * of the button's two order codes was sent last.
     */
    private ImageView img1, img2;
    private MyGridView mCategoryView;
    private CategoryAdapter categoryViewAdapter;
    private FlowLayout mBrandView;
    private BrandAdapter brandViewAdapter;

    /**
     * Category id sent to the presenter; the store modes also send it as text, so 0 is sent as
     * "0".
     */
    private int cid = 0;
    /**
     * Brand filter text taken from the brand radio group; it is reset to "" when a category header
     * item is picked.
     */
    private String brand = "";
    private String key = "";
    private String storeId = "";
    /**
     * Selects the presenter call made by request(): 0 keyword search, 1 category, and 2 to 4 store
     * goods. search(), the brand listener and the category callback can change it after launch.
     */
    private int intentType = 0;
    /**
     * One-based page counter: every filter change sets it to 1, and load-more adds one.
     */
    private int page = 1;

    /**
     * Sort code sent with each request: 1 or 2 from the default button, 3 or 4 from sales, 5 or 6
     * from price.
     */
    private int order = 1;
    /**
     * Per-button toggles; true means the next click on that button sends its odd code. They never
     * reset each other, so every button keeps its own alternation.
     */
    private boolean is_0 = true, is_1 = true, is_2 = true;
    /**
     * True only while cid is 999000; category header clicks then open a separate category screen
     * instead of reloading this list.
     */
    private boolean isOpenNews = false;

    private EditText et_search_view;
    private ImageView imv_search;
    private RecyclerView recycleView_action_bar;
    /**
     * Read from the intent and passed to getSearchGoods; changeMyActionBarStatus sets it to 0 or 2
     * depending on which strip branch it takes.
     */
    private int searchType;
    /**
     * Adapter for the horizontal category strip; initMyActionBar builds it and
     * changeMyActionBarStatus replaces it.
     */
    private BaseQuickAdapter<HomePageBean.ListBean.GcategoryBean, BaseViewHolder> baseQuickAdapter;

    @Override
    protected GoodListPresenter createPresenter() {
        return new GoodListPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        return R.layout.activity_good_list;
    }

    @Override
    protected void initView() {
        defaults = findViewById(R.id.goodList_bar_default);
        v1 = findViewById(R.id.goodList_bar_default_l);
        sales = findViewById(R.id.goodList_bar_sales);
        v2 = findViewById(R.id.goodList_bar_sales_l);
        monery = findViewById(R.id.goodList_bar_monery);
        v3 = findViewById(R.id.goodList_bar_monery_l);
        img1 = findViewById(R.id.goodList_bar_sales_img);
        img2 = findViewById(R.id.goodList_bar_monery_img);

        mSwipeRefreshLayout = findViewById(R.id.goodList_srl);
        mListView = findViewById(R.id.goodList_lv);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mListView.setLayoutManager(manager);

        imv_search = findViewById(R.id.imv_search);
        et_search_view = findViewById(R.id.et_search_view);
        initMyActionBar();
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over at page 1, and request() clears the current items
                // before the new page arrives.
                page = 1;
                request();
            }
        });
        // The checked-change listeners only paint the underlines; the sort code itself is chosen
        // in the matching click listener.
        defaults.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v1.setBackgroundColor(Color.RED);
                } else {
                    v1.setBackgroundColor(Color.WHITE);
                }
            }
        });
        defaults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: the first click sends order 1, the second sends 2 and the third
                // sends 1 again; each click restarts at page 1.
                if (is_0) {
                    order = 1;
                    is_0 = false;
                } else {
                    order = 2;
                    is_0 = true;
                }
                page = 1;
                request();
            }
        });
        sales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v2.setBackgroundColor(Color.RED);
                } else {
                    v2.setBackgroundColor(Color.WHITE);
                }
            }
        });
        sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the default button, using codes 3 and 4 and swapping the arrow
                // icon to match.
                if (is_1) {
                    order = 3;
                    is_1 = false;
                    img1.setImageResource(R.drawable.download);
                } else {
                    order = 4;
                    is_1 = true;
                    img1.setImageResource(R.drawable.download_up);
                }
                page = 1;
                request();
            }
        });
        monery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    v3.setBackgroundColor(Color.RED);
                } else {
                    v3.setBackgroundColor(Color.WHITE);
                }
            }
        });
        monery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price button toggle, using codes 5 and 6.
                if (is_2) {
                    order = 5;
                    is_2 = false;
                    img2.setImageResource(R.drawable.download);
                } else {
                    order = 6;
                    is_2 = true;
                    img2.setImageResource(R.drawable.download_up);
                }
                page = 1;
                request();
            }
        });

        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView();
            }
        });

        et_search_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: the keyboard is hidden, the query
                // runs and the field collapses. Other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    search();
                    hideSearchView();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        intentType = intent.getIntExtra("type", 0);
        searchType = intent.getIntExtra("searchType", 0);
        TLogUtils.logE("xxx", cid + "   " + getCidIndex(cid));
        switch (intentType) {
            case 0:
                cid = 0;
                key = intent.getStringExtra("key");
                // For searchType 2 the static list is scanned for cate_id "2460", and each match
                // is passed to changeMyActionBarStatus; other keyword searches highlight position
                // 0.
                if (searchType == 2) {
                    for (int i = 0; i < HomePageFragment.home_category_copy.size(); i++) {
                        if (HomePageFragment.home_category_copy.get(i).cate_id.equals("2460")) {
                            changeMyActionBarStatus(i);
                        }
                    }
                } else {
                    changeMyActionBarStatus(0);
                }
                break;
            case 1:
                cid = intent.getIntExtra("cid", 0);
                // getCidIndex returns -1 when the cid is not in the strip; the strip then stays as
                // initMyActionBar built it.
                if (getCidIndex(cid) >= 0) {
                    changeMyActionBarStatus(getCidIndex(cid));
                }
                key = "";
                if (cid == 999000) {
                    isOpenNews = true;
                } else {
                    isOpenNews = false;
                }
                break;
            // Mode 2 keeps the passed cid within a store, mode 3 lists the whole store with cid 0,
            // and mode 4 searches a store by keyword.
            case 2:
                cid = intent.getIntExtra("cid", 0);
                key = "";
                storeId = intent.getStringExtra("storeId");
                break;
            case 3:
                cid = 0;
                key = "";
                storeId = intent.getStringExtra("storeId");
                break;
            case 4:
                cid = 0;
                key = intent.getStringExtra("key");
                storeId = intent.getStringExtra("storeId");
                break;
        }
        page = 1;
        request();
    }


    /**
     * Called from strip clicks. It switches the category and clears the keyword but leaves brand
     * unchanged. A keyword search (mode 0) becomes category mode (1); the store modes keep their
     * store and send the new cid with it.
     */
    public void refreshData(int cid) {
        this.cid = cid;
        key = "";
        if (intentType == 0) {
            intentType = 1;
        }
        if (cid == 999000) {
            isOpenNews = true;
        } else {
            isOpenNews = false;
        }
        page = 1;
        request();

    }

    private void request() {
        // Clearing on page 1 removes stale items from the grid at once instead of when the
        // response arrives; pages after the first append to the current list.
        if (page == 1 && adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        TLogUtils.logE("search", "page=" + page + "     intentType=" + intentType);

        App.log(TAG, "request: " + intentType);
        switch (intentType) {
            case 0:
                getPresenter().getSearchGoods(page, key, order, searchType);
                break;
            case 1:
                getPresenter().getCidData(cid, page, order, brand);
                break;
            case 2:
                // Modes 2 to 4 share one store call that takes every value as text; String.valueOf
                // turns a null key into the text "null".
                getPresenter().getStoreGoods(storeId, String.valueOf(page), String.valueOf(order), String.valueOf(key), String.valueOf(cid));
                break;
            case 3:
                getPresenter().getStoreGoods(storeId, String.valueOf(page), String.valueOf(order), String.valueOf(key), String.valueOf(cid));
                break;
            case 4:
                getPresenter().getStoreGoods(storeId, String.valueOf(page), String.valueOf(order), String.valueOf(key), String.valueOf(cid));
                break;
        }
    }

    @Override
    public void setListData(List<GoodListBean.ListBean> listData, List<GoodListBean.GcategoryBean> gcategoryBeans, List<GoodListBean.BrandInfoBean> brandInfoBeans, boolean goRefresh, int num) {
        App.log(TAG, "setListData: " + listData.size() + "====" + (gcategoryBeans != null ?
                gcategoryBeans.size() : 0) + "====" + (brandInfoBeans != null ? brandInfoBeans.size() : 0));
        if (intentType == 1 && page == 1) {
            if (gcategoryBeans != null) {
                //分类
                adapter = new GoodListAdapter();
                adapter.removeAllHeaderView();
                // Inflated without a parent, so the explicit layout params below set the category
                // grid to the full screen width with four columns.
                View view = LayoutInflater.from(this).inflate(R.layout.home_fast, null);
                mCategoryView = view.findViewById(R.id.home_fast_gv);
                mCategoryView.setNumColumns(4);
                mCategoryView.setLayoutParams(new LinearLayout.LayoutParams(App.mCurrentDisplay.widthPixels, ViewGroup
                        .LayoutParams.WRAP_CONTENT));

                //空隙
                TextView viewG = new TextView(this);
                viewG.setBackgroundResource(R.color.gray_bg);
                viewG.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));

                //品牌
                View brandLayout = LayoutInflater.from(this).inflate(R.layout.good_list_brand, null);
                mBrandView = brandLayout.findViewById(R.id.goodListBrand_fl);
                // Cleared before refilling, so child indexes line up with positions in
                // brandInfoBeans.
                mBrandView.removeAllViews();
                // This listener also fires when a button is unchecked, so unchecked events return
                // early. The check restored further down also passes through here; when that brand
                // is already the filter, the equality test prevents a repeat request.
                mBrandView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton btn = mBrandView.findViewById(checkedId);
                        App.log(TAG, "isChecked=" + btn.isChecked());
                        if (!btn.isChecked()) {
                            return;
                        }
                        String text = btn.getText().toString().trim();
                        if (brand.equals(text)) {
                            return;
                        }
                        brand = text;
                        page = 1;
                        intentType = 1;
                        request();
                    }
                });
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 5, 5, 5);
                // This holds a child index, not a view id, and is used with getChildAt. If several
                // brands are marked checked, the last one wins.
                int checkedId = -1;
                for (int i = 0; i < brandInfoBeans.size(); i++) {
                    String text = brandInfoBeans.get(i).brand;
                    RadioButton radioButton = new RadioButton(this);
                    // A drawable built from a null bitmap replaces the radio circle, so only the
                    // background shape and text show.
                    radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                    radioButton.setBackgroundResource(R.drawable.good_list_brand_item);
                    radioButton.setPadding(20, 10, 20, 10);
                    radioButton.setLayoutParams(params);
                    radioButton.setText(text);
                    if (brandInfoBeans.get(i).isChecked) {
                        checkedId = i;
                    }
                    mBrandView.addView(radioButton);
                }
                if (checkedId != -1) {
                    ((RadioButton) mBrandView.getChildAt(checkedId)).setChecked(true);
                }

                //空隙
                TextView viewS = new TextView(this);
                viewS.setBackgroundResource(R.color.gray_bg);
                viewS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));

                adapter.addHeaderView(view);
                adapter.addHeaderView(viewG);
                adapter.addHeaderView(brandLayout);
                adapter.addHeaderView(viewS);
                categoryViewAdapter = new CategoryAdapter(this, gcategoryBeans);
                mCategoryView.setAdapter(categoryViewAdapter);
                // Picking a category switches to category mode, clears the brand and unchecks
                // every brand button; each of those unchecks reaches the brand listener and
                // returns early. The id must be numeric text, or parseInt throws.
                categoryViewAdapter.setCallBack(new CategoryAdapter.CallBack() {
                    @Override
                    public void item(String id) {
                        page = 1;
                        intentType = 1;
                        cid = Integer.parseInt(id);
                        brand = "";
                        for (int i = 0; i < mBrandView.getChildCount(); i++) {
                            ((RadioButton) mBrandView.getChildAt(i)).setChecked(false);
                        }
                        // cid has already been overwritten at this point, so the opened category
                        // screen receives the newly picked id.
                        if (isOpenNews) {
                            startActivity(MyIntentUtils.getGoodCategory(GoodListActivity.this, "" + cid));
                        } else {
                            request();
                        }
                    }
                });
                mListView.setAdapter(adapter);
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Page is raised before request(); because it is now above 1, the current
                        // items are kept and the new page is appended.
                        page++;
                        request();
                    }
                }, mListView);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The presenter maps the clicked position to a goods id before the detail
                        // screen opens.
                        String goodId = getPresenter().getGoodId(position);
                        startActivity(MyIntentUtils.getOpenGoodInfo(GoodListActivity.this, goodId));
                    }
                });
            }
        }
        // Any screen still without an adapter gets the plain one, including a first page in
        // category mode that came without categories (the reply of a plain search).
        if (adapter == null) {
            adapter = new GoodListAdapter();
            mListView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page++;
                    request();
                }
            }, mListView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String goodId = getPresenter().getGoodId(position);
                    startActivity(MyIntentUtils.getOpenGoodInfo(GoodListActivity.this, goodId));
                }
            });
        }
        // goRefresh replaces all items; otherwise the items are appended and the grid is redrawn.
        // loadMoreComplete then re-arms the load-more trigger for the next scroll.
        if (goRefresh) {
            adapter.setNewData(listData);
        } else {
            adapter.getData().addAll(listData);
            adapter.notifyDataSetChanged();
        }
        adapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void noData(String msg) {
        if (adapter != null) {
            adapter.loadMoreEnd(page == 1);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        MyToast.showMsg(msg);
    }

    @Override
    public void error(String msg) {
        if (page > 1) {
            page--;
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the search field between collapsed and expanded over 500 ms. A current width above
     * 150 px means it is open, so it shrinks from screen width minus 25 dp to 1 dp; otherwise it
     * grows the other way. For a 1080 px screen where 25 dp is 75 px, the expansion runs from 1 dp
     * up to 1005 px. Every frame installs new params with a fixed 33 dp height.
     */
    public void startAnimation(View view) {
        ValueAnimator valueAnimator;
        int widthPixels = DisplayUtil.getWindowWidth(this);
        if (et_search_view.getWidth() > 150) {
            valueAnimator = ValueAnimator.ofInt(widthPixels - DisplayUtil.dip2px(this, 25), DisplayUtil.dip2px(this, 1));
        } else {
            valueAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(this, 1), widthPixels - DisplayUtil.dip2px(this, 25));
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(new LinearLayout.LayoutParams(curValue, DisplayUtil.dip2px(GoodListActivity.this, 33)));
                TLogUtils.logE("xxx", curValue);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Blank or whitespace-only input does nothing; otherwise the untrimmed text becomes the
     * keyword, and page and order reset to 1.
     */
    public void search() {
        if (TextUtils.isEmpty(et_search_view.getText().toString().trim())) {
            return;
        }
        key = et_search_view.getText().toString();
        page = 1;
        order = 1;
        // Category mode falls back to plain search (0), while every store mode becomes 4, so a
        // search started inside a store stays in that store.
        switch (this.intentType) {
            case 0:
                intentType = 0;
                break;
            case 1:
                intentType = 0;
                break;
            case 2:
                intentType = 4;
                break;
            case 3:
                intentType = 4;
                break;
            case 4:
                intentType = 4;
                break;
        }
        // Moves the underline to the default sort button; is_0 is not reset, so the next click on
        // it continues its own alternation.
        defaults.setChecked(true);
        TLogUtils.logE("search", intentType);
        request();
    }

    /**
     * Registers a keyboard listener. Whenever the keyboard appears, it is hidden again using the
     * view that had focus when this method ran. Whenever the keyboard hides while the field is
     * open, the field collapses.
     */
    public void softInputListener() {
        View decorView = getCurrentFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                TLogUtils.logE("xxx", "软键盘弹出" + height);
                if (decorView != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (et_search_view.getWidth() > 150)
                    hideSearchView();
            }
        });
    }

    /**
     * Clearing the listener first keeps the keyboard-hide callback from calling hideSearchView
     * again while the field is collapsing.
     */
    public void unRegisterSoftListener() {
        SoftKeyBoardListener.setListener(this, null);
    }

    /**
     * getWidth still reports the width from the last layout pass after the new zero-width params
     * are set. An open field therefore still shows its old width here, and the collapse animation
     * runs from it.
     */
    public void hideSearchView() {
        unRegisterSoftListener();
        et_search_view.setLayoutParams(new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(GoodListActivity.this, 33)));
        et_search_view.setText("");
        if (et_search_view.getWidth() > 0)
            startAnimation(et_search_view);
    }

    /**
     * Focus and forced keyboard display come before the animation. Because the field is narrow at
     * this point, startAnimation expands it, and the keyboard listener is registered last.
     */
    public void showSearchView() {
        et_search_view.setVisibility(View.VISIBLE);
        et_search_view.setFocusable(true);
        et_search_view.setFocusableInTouchMode(true);
        et_search_view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et_search_view, InputMethodManager.SHOW_FORCED);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        startAnimation(et_search_view);
        softInputListener();
    }

    /**
     * The strip adapter wraps the static list itself, not a copy, so the selection flags set here
     * are visible to HomePageFragment. With more than five categories, each cell is a fifth of the
     * screen width minus 55 dp, plus 10 px. Example: a 1080 px screen where 55 dp is 165 px gives
     * (1080 - 165) / 5 = 183, plus 10 = 193 px.
     */
    public void initMyActionBar() {
        ImageView imageView = findViewById(R.id.tv_one);
        recycleView_action_bar = (RecyclerView) findViewById(R.id.recycleView_action_bar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView_action_bar.setLayoutManager(linearLayoutManager);
        TLogUtils.logE("xxx", HomePageFragment.home_category_copy.size());
        int tx_width;
        if (HomePageFragment.home_category_copy.size() > 5)
            tx_width = (App.mCurrentDisplay.widthPixels - DisplayUtil.dip2px(this, 55)) / 5 + 10;
        else
            tx_width = (App.mCurrentDisplay.widthPixels - DisplayUtil.dip2px(this, 55)) / 5;

        int columnWidth = tx_width;
        baseQuickAdapter = new BaseQuickAdapter
                <HomePageBean.ListBean.GcategoryBean, BaseViewHolder>(R.layout.adapter_good_list_activity, HomePageFragment.home_category_copy) {
            @Override
            protected void convert(BaseViewHolder helper, HomePageBean.ListBean.GcategoryBean item) {

                helper.getView(R.id.tv).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                // Names longer than three characters show only their last two characters, so a
                // four-character name shows characters 3 and 4; shorter names show in full.
                helper.setText(R.id.tv, item.cate_name.length() > 3 ? item.cate_name.substring(item.cate_name.length() - 2, item
                        .cate_name
                        .length()) : item.cate_name);

                if (item.is_select)
                    helper.getView(R.id.tv).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                else
                    helper.getView(R.id.tv).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

        };
        // Selects only the tapped cell and reloads through refreshData with its cate_id. Here
        // position indexes home_category_copy directly, because that list is this adapter's data.
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < HomePageFragment.home_category_copy.size(); i++) {

                    if (i == position) {
                        HomePageFragment.home_category_copy.get(i).is_select = true;
                        refreshData(Integer.parseInt(HomePageFragment.home_category_copy.get(i).cate_id));
                    } else
                        HomePageFragment.home_category_copy.get(i).is_select = false;
                }
                adapter.notifyDataSetChanged();
            }
        });
        recycleView_action_bar.setAdapter(baseQuickAdapter);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one:
                finish();
                break;
        }
    }

    /**
     * Requires home_category_copy to hold an entry at position, or get throws. There are two
     * layouts. Normally the strip is rebuilt without any "2460" entries and position is marked
     * selected. When the chosen entry is "2460", or searchType is already 2, the strip shows only
     * that entry and the bar turns red.
     */
    public void changeMyActionBarStatus(int position) {
        TLogUtils.logE("xxx", searchType);
        List<HomePageBean.ListBean.GcategoryBean> gcategoryBeans = new ArrayList<>();
        if (!HomePageFragment.home_category_copy.get(position).cate_id.equals("2460") && searchType != 2) {
            searchType = 0;
            int tx_width;
            if (HomePageFragment.home_category_copy.size() > 5)
                tx_width = (App.mCurrentDisplay.widthPixels - DisplayUtil.dip2px(this, 55)) / 5 + 10;
            else
                tx_width = (App.mCurrentDisplay.widthPixels - DisplayUtil.dip2px(this, 55)) / 5;

            final int columnWidth = tx_width;
            for (int i = 0; i < HomePageFragment.home_category_copy.size(); i++) {
                if (i == position) {
                    HomePageFragment.home_category_copy.get(i).is_select = true;
                } else
                    HomePageFragment.home_category_copy.get(i).is_select = false;

                if (!HomePageFragment.home_category_copy.get(i).cate_id.equals("2460"))
                    gcategoryBeans.add(HomePageFragment.home_category_copy.get(i));
                // A new adapter is built on every pass of the loop. All of them share
                // gcategoryBeans, so the last one assigned holds every added entry.
                baseQuickAdapter = new BaseQuickAdapter
                        <HomePageBean.ListBean.GcategoryBean, BaseViewHolder>(R.layout.adapter_good_list_activity, gcategoryBeans) {
                    @Override
                    protected void convert(BaseViewHolder helper, HomePageBean.ListBean.GcategoryBean item) {
                        helper.getView(R.id.tv).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                        helper.setText(R.id.tv, item.cate_name.length() > 3 ? item.cate_name.substring(item.cate_name.length() - 2, item
                                .cate_name
                                .length()) : item.cate_name);

                        if (item.is_select)
                            helper.getView(R.id.tv).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        else
                            helper.getView(R.id.tv).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }

                };
                baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes this strip's entries, which leave out "2460", so the
                        // tapped entry is matched in the full list by identity.
                        for (int i = 0; i < HomePageFragment.home_category_copy.size(); i++) {

                            if (HomePageFragment.home_category_copy.get(i) == adapter.getData().get(position)) {
                                HomePageFragment.home_category_copy.get(i).is_select = true;
                                refreshData(Integer.parseInt(HomePageFragment.home_category_copy.get(i).cate_id));
                            } else
                                HomePageFragment.home_category_copy.get(i).is_select = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            HomePageFragment.home_category_copy.get(position).is_select = true;
        } else {
            // This single-entry adapter gets no click listener, so tapping the cell does not
            // switch categories. Its cell fills the strip's width.
            searchType = 2;
            gcategoryBeans.add(HomePageFragment.home_category_copy.get(position));
            baseQuickAdapter = new BaseQuickAdapter
                    <HomePageBean.ListBean.GcategoryBean, BaseViewHolder>(R.layout.adapter_good_list_activity, gcategoryBeans) {
                @Override
                protected void convert(BaseViewHolder helper, HomePageBean.ListBean.GcategoryBean item) {

                    helper.getView(R.id.tv).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT));
                    helper.setText(R.id.tv, item.cate_name.length() > 3 ? item.cate_name.substring(item.cate_name.length() - 2, item
                            .cate_name
                            .length()) : item.cate_name);

                    findViewById(R.id.ll_bar).setBackgroundColor(getResources().getColor(R.color.red6));
                }

            };
        }
        recycleView_action_bar.setAdapter(baseQuickAdapter);
        baseQuickAdapter.notifyDataSetChanged();
        recycleView_action_bar.scrollToPosition(position);
    }

    /**
     * Returns the first index whose cate_id equals cateId, or -1 when there is none. Each cate_id
     * is parsed as an int, so non-numeric ids throw.
     */
    public int getCidIndex(int cateId) {
        int index = -1;
        for (int i = 0; i < HomePageFragment.home_category_copy.size(); i++) {
            if (Integer.parseInt(HomePageFragment.home_category_copy.get(i).cate_id) == cateId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }
}
