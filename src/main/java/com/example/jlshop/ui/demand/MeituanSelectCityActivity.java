/*
 * Shows a pinyin-indexed city list with a search box and a side index bar, and posts the tapped
 * city on EventBus before closing. onCreate wires the RecyclerView through a header-wrapping
 * adapter with a location header, a floating-title decoration and the IndexBar, then calls
 * initDatas. A second later initDatas turns the provinces array into MeiTuanBean items with first
 * letters, sorts them and hands them to the adapter, index bar and decoration. rootData keeps the
 * unfiltered items, and typing resets to it and then filters by name or pinyin initials.
 */
package com.example.jlshop.ui.demand;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.CommonAdapter;
import com.example.jlshop.demand.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.example.jlshop.demand.adapter.MeituanAdapter;
import com.example.jlshop.demand.demandBean.MeiTuanBean;
import com.example.jlshop.demand.demandBean.MeituanHeaderBean;
import com.example.jlshop.demand.demandBean.MeituanTopHeaderBean;
import com.example.jlshop.demand.listener.OnItemClickListener;
import com.example.jlshop.demand.utils.PinyinComparator;
import com.example.jlshop.demand.utils.PinyinUtils;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.DividerItemDecoration;
import com.example.jlshop.demand.widget.layout.ViewHolder;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MeituanSelectCityActivity extends AppCompatActivity {
    private static final String TAG = "zxt";
    private RecyclerView mRv;

    /**
     * Created empty and never filled, so subtracting its size from the header count leaves that
     * count as it is.
     */
    private List<MeituanHeaderBean> mHeaderDatas;
    private List<MeiTuanBean> mBodyDatas;
    /**
     * Shared data of IndexBar and SuspensionDecoration: header beans first, then city beans, in
     * the same order as the adapter rows after the header views.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;

    private LinearLayoutManager mManager;
    private MeituanAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private SuspensionDecoration mDecoration;
    private Context mContext;

    private EditText et_search_provinces;
    /**
     * 拼音比较器
     */
    private PinyinComparator pinyinComparator;
    /**
     * Unfiltered cities, filled once by initDatas and shown again when the search text is empty.
     */
    List<MeiTuanBean> rootData = new ArrayList<>();
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meituan);
        mContext = this;

        ((TextView) findViewById(R.id.widget_top_title)).setText("选择城市");
        findViewById(R.id.widget_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRv = (RecyclerView) findViewById(R.id.rv);
        // mManager is kept because the IndexBar gets it below to move through the list.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        et_search_provinces = (EditText) findViewById(R.id.et_search_provinces);

        initSearchView(et_search_provinces);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();

        List<String> cityData = new ArrayList<>();
        cityData.add("定位中");

        mSourceDatas.addAll(mHeaderDatas);
        // mBodyDatas is still null here; the adapter gets its rows later through setDatas in
        // initDatas.
        mAdapter = new MeituanAdapter(this, R.layout.meituan_item_select_city, mBodyDatas);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object obj, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object obj, int position) {
                // Reads from the adapter's current list, so after a search the position refers to
                // the filtered list, not to mBodyDatas.
                MeiTuanBean item = mAdapter.getDatas().get(position);

                // 选中城市
                EventBus.getDefault().post(item);
                finish();
            }
        });

        //设置头部
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, final int headerPos, final int layoutId, final Object o) {
                // Chooses the binding by header layout; in this screen only the top header is
                // registered, at index 0.
                switch (layoutId) {
                    case R.layout.meituan_item_header_top:
                        //头部命中目标
                        holder.setText(R.id.tvCurrent, ((MeituanTopHeaderBean) o).getTxt());
                        break;
                    case R.layout.meituan_item_header:
                        //可定位头部
                        MeituanHeaderBean headerBean = (MeituanHeaderBean) o;
                        RecyclerView rvHeader = (RecyclerView) holder.getView(R.id.rvCity);
                        // Inner three-column grid of the header bean's city names; a tap on one
                        // only shows a toast.
                        rvHeader.setAdapter(new CommonAdapter<String>(mContext, R.layout.meituan_item_header_item, headerBean.getCityList()) {
                            @Override
                            public void convert(ViewHolder holder, final String cityName) {
                               holder.setText(R.id.tvName, cityName);
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(mContext, "cityName:" + cityName, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        rvHeader.setLayoutManager(new GridLayoutManager(mContext, 3));
                        break;
                }
            }
        };
        //当前位置栏
        mHeaderAdapter.setHeaderView(0, R.layout.meituan_item_header_top, new MeituanTopHeaderBean("你所在的位置"));
        mRv.setAdapter(mHeaderAdapter);

        //indexBar初始化
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size())
        );
        mRv.addItemDecoration(new DividerItemDecoration(mContext, 1));
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView

        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // Gets the same header offset as the decoration, so both map a letter to the same adapter
        // row.
        mIndexBar
                .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());

        TLogUtils.logE("xxx", mHeaderDatas.size() + "" + "mHeaderAdapter.getHeaderViewCount()=" + mHeaderAdapter.getHeaderViewCount());

        initDatas(getResources().getStringArray(R.array.provinces));

        initPY();

        //获取定位服务
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Loads the cities after a one-second delay; until then the list is empty, and updateDatas
     * called earlier would hit a null mBodyDatas.
     */
    private void initDatas(final String[] data) {
        //延迟一秒加载数据
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBodyDatas = new ArrayList<>();
                mBodyDatas = filledData(data);
                // rootData is a separate list holding the same beans; it is the one restored on an
                // empty query.
                rootData.addAll(mBodyDatas);
                //先排序
                mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
                mAdapter.setDatas(mBodyDatas);
                mHeaderAdapter.notifyDataSetChanged();
                // Appended after the header beans added in onCreate, keeping the header-then-body
                // order.
                mSourceDatas.addAll(mBodyDatas);
                //更新数据
                mIndexBar.setmSourceDatas(mSourceDatas)//设置数据
                        .invalidate();
                mDecoration.setmDatas(mSourceDatas);
            }
        }, 1000);

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    /**
     * Each call appends ten items with letter "d", re-sorts, and rebuilds mSourceDatas as headers
     * plus cities. rootData is not updated, so an empty search later shows the list without them.
     */
    public void updateDatas(View view) {
        for (int i = 0; i < 5; i++) {
            mBodyDatas.add(new MeiTuanBean("东京", "d"));
            mBodyDatas.add(new MeiTuanBean("大阪", "d"));
        }

        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);

        mSourceDatas.clear();
        mSourceDatas.addAll(mHeaderDatas);
        mSourceDatas.addAll(mBodyDatas);

        mHeaderAdapter.notifyDataSetChanged();
        mIndexBar.invalidate();
    }

    /**
     * 为列表填充数据
     */
    private List<MeiTuanBean> filledData(String[] date) {
        List<MeiTuanBean> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            MeiTuanBean sortModel = new MeiTuanBean();
            sortModel.setCity(date[i]);
            String spell = PinyinUtils.getPingYin(date[i]);
            // Takes the first pinyin character; an empty spelling would make substring throw
            // StringIndexOutOfBoundsException.
            String firstLetter = spell.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (firstLetter.matches("[A-Z]")) {
                sortModel.setLetters(firstLetter.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    private void filterData(String filterStr) {
        List<MeiTuanBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // The decoration is removed first so that repeated empty queries attach it only once.
            mRv.removeItemDecoration(mDecoration);
            mRv.addItemDecoration(mDecoration);
            list = rootData;
        } else {
            // The decoration still holds the full mSourceDatas, so it is detached while a filtered
            // list is shown.
            mRv.removeItemDecoration(mDecoration);
            list.clear();
            // Scans mBodyDatas once loaded, else rootData. The query is not case-folded but the
            // initials are: if getFirstSpell gives "BJ", the queries "B", "bj" and "BJ" match
            // through the three prefix tests, while "Bj" matches only by name.
            for (MeiTuanBean sortModel : mBodyDatas != null ? mBodyDatas : rootData) {
                String name = sortModel.getCity();
                if (name.contains(filterStr) || PinyinUtils.getFirstSpell(name).startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)
                        ) {
                    list.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        mIndexBar.getDataHelper().sortSourceDatas(list);
        mAdapter.setDatas(list);

        // The wrapper is notified because it is the adapter attached to mRv.
        mHeaderAdapter.notifyDataSetChanged();
    }

    public void initPY() {
        pinyinComparator = new PinyinComparator();
    }

    public void initSearchView(EditText searchView) {
        // 设置输入监听
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 刷新列表为最初始的数据

                mAdapter.setDatas(rootData);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 按输入内容过滤城市
                String content = s.toString().trim();
                filterData(content);

                // Each text change also reads and logs the last known location.
                getLocation();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

//Geocoder：Android SDK的内置类，用于将地理位置逆编码为一个街道地址，或者将地址编码为地理位置。使用getFromLocation获取地址。

    private List<Address> getAddress(Location location) {
        // Returns null when the location is null or geocoding throws; otherwise a list of at most
        // one Address, which may be empty.
        List<Address> result = null;
        if (location != null) {
            try {
                Geocoder gc = new Geocoder(this, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return result;
    }

    /**
     * 刷新定位
     */
    public void refreshLocation() {
        // The Handler is bound to the calling thread's Looper, so the lookup runs later on that
        // same thread, not in the background.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAddress(getLocation());
            }
        });
    }

    /**
     * 获取当前定位
     */
    public Location getLocation() {
        // 检查是否获得了权限 （Android6.0运行时权限）
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // 获得当前的位置
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            List<Address> addresses = getAddress(location);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // The country name is only logged; the address is not kept.
                String countryName = address.getCountryName();// 国家
                TLogUtils.logE("xxx", address.getCountryName());
            }
        }
        TLogUtils.logE("xxx", location);
        return location;
    }
}
