/*
 * Lets the user pick a city or station from an alphabetically indexed list, then posts the chosen
 * MeiTuanBean on the default EventBus and closes. The "normalType" extra picks the source: 0 loads
 * coach stations (every coach city, or only the stations reachable from the "city" extra when one
 * is given), 1 loads train stations and 2 loads plane stations. The inner MyPresenter fetches the
 * names through Retrofit and Rx, and initDatas turns them into beans tagged with an initial
 * letter. It sorts them and hands the same data to the adapter, the side IndexBar and the floating
 * section titles. Text typed in the search box re-filters the shown list by pinyin initials or by
 * substring.
 */
package com.example.jlshop.ui.demand;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.example.jlshop.demand.adapter.MeituanAdapter;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.demandBean.MeiTuanBean;
import com.example.jlshop.demand.demandBean.MeituanHeaderBean;
import com.example.jlshop.demand.demandBean.MeituanTopHeaderBean;
import com.example.jlshop.demand.demandBean.TrainTicketLineBean;
import com.example.jlshop.demand.demandBean.bean.AllstatuionBean.Cities;
import com.example.jlshop.demand.demandBean.bean.AllstatuionBean.City;
import com.example.jlshop.demand.demandBean.bean.AllstatuionBean.CoachCity;
import com.example.jlshop.demand.demandBean.bean.AllstatuionBean.Counties;
import com.example.jlshop.demand.demandBean.bean.AllstatuionBean.Data;
import com.example.jlshop.demand.demandBean.bean.AllstatuionBean.Station;
import com.example.jlshop.demand.demandBean.bean.CanReachStation;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.PlainTicketStationBean;
import com.example.jlshop.demand.listener.OnItemClickListener;
import com.example.jlshop.demand.utils.PinyinUtils;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.DividerItemDecoration;
import com.example.jlshop.demand.widget.layout.ViewHolder;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoseListActivity extends AppCompatActivity {

    private Context mContext;
    private RecyclerView mRv;
    private MeituanAdapter mAdapter;
    private List<MeiTuanBean> mBodyDatas;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;
    /**
     * Shared by reference with SuspensionDecoration and IndexBar, so appending to it in initDatas
     * is what gives them their section letters.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<MeituanHeaderBean> mHeaderDatas;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private LinearLayoutManager mManager;
    private EditText et_search_provinces;
    private TextView tv_location;
    /**
     * Gets every bean that initDatas builds and is never cleared, so a second load appends to the
     * first. An empty search restores this list.
     */
    List<MeiTuanBean> rootData = new ArrayList<>();
    private MyPresenter myPresenter;
    private List<String> locationCity;
    /**
     * Stays -1 when the intent has no extras, and then none of the branches below starts a load.
     */
    private int ticketType = -1;
    private FrameLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meituan);

        ActionBar actionBar = this.getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        // Bundle.getInt returns 0 for a missing key, so extras without "normalType" are treated as
        // coach tickets.
        Bundle bundle = getIntent().getExtras();
        myPresenter = new MyPresenter();
        if (bundle != null) {
            //这里的平票类型区分购票Fragment中的常数，
            // 0：汽车票；1：火车票；2：飞机票；
            ticketType = bundle.getInt("normalType");
        }
        loading_view = findViewById(R.id.loading_view);
        // Only coach mode uses the "city" extra; train and plane load the same lists with or
        // without it.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("city"))) {
            if (ticketType == 0) {
                //判断城际枢纽城市
                myPresenter.getCanReachStation(bundle.getString("city"));
            } else if (ticketType == 1) {
                myPresenter.getTrainTicketLinesInfo();
            } else if (ticketType == 2) {
                myPresenter.getPlaneTicketLinesInfo();
            }
        } else {
            if (ticketType == 0) {
                myPresenter.queryStation();
            } else if (ticketType == 1) {
                myPresenter.getTrainTicketLinesInfo();
            } else if (ticketType == 2) {
                myPresenter.getPlaneTicketLinesInfo();
            }
        }

        mContext = this;
        TextView tv_top_title = findViewById(R.id.widget_top_title);
        tv_top_title.setText("\u9009\u62e9\u57ce\u5e02");
        tv_top_title.setTextColor(ChoseListActivity.this.getResources().getColor(R.color.text_color));
        findViewById(R.id.widget_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRv = (RecyclerView) findViewById(R.id.rv);
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        et_search_provinces = this.findViewById(R.id.et_search_provinces);
        initSearchView(et_search_provinces);

        //1.设置数据源
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        locationCity = new ArrayList<>();
        locationCity.add("\u5b9a\u4f4d\u4e2d");
        // mHeaderDatas is still empty, so this adds nothing and mSourceDatas ends up holding only
        // body beans once data arrives.
        mSourceDatas.addAll(mHeaderDatas);

        //2.设置适配器
        mAdapter = new MeituanAdapter(this, R.layout.meituan_item_select_city, mBodyDatas);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                //点击事件
                MeiTuanBean bean = (MeiTuanBean) mAdapter.getDatas().get(position);
                // Subscribers get the whole bean: its name and initial letter, plus a code in
                // plane mode.
                EventBus.getDefault().post(bean);
                finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
        // Wraps the city adapter so header rows sit above the list. Only the location header
        // layout gets bound here.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object model) {
                switch (layoutId) {
                    case R.layout.adapter_header_location:
                        // Reads the stored "location" preference, falling back to a fixed
                        // placeholder string. One fixed character is stripped from it before
                        // display.
                        String location = (String) SharedPreferencesUtils.getParam(ChoseListActivity.this, "location", "\u5b9a\u4f4d\u4e2d");
                        holder.setText(R.id.tvName, location.replace("\u5e02", ""));
                        holder.setText(R.id.tvCurrent, ((MeituanTopHeaderBean) model).getTxt());
                        holder.setOnClickListener(R.id.tvName, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        break;
                }
            }
        };
        // Registers header slot 0; the MeituanTopHeaderBean's text fills tvCurrent in
        // onBindHeaderHolder.
        mHeaderAdapter.setHeaderView(0, R.layout.adapter_header_location, new MeituanTopHeaderBean("\u4f60\u6240\u5728\u7684\u4f4d\u7f6e"));
        mRv.setAdapter(mHeaderAdapter);

        //3.添加悬浮标题 的 Decoration
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        mRv.addItemDecoration(new DividerItemDecoration(mContext, 1));
        //4.右侧IndexBar
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // This chain and the SuspensionDecoration above both get the header count minus the size
        // of mHeaderDatas, here 1 - 0 = 1. That makes them skip the location row when they map
        // adapter positions to letters.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());

    }

    private void initDatas(final String[] datas) {
        // Posting defers the work to a later main-thread message, after onCreate has finished. By
        // then mIndexBar, mAdapter and mDecoration exist even if the response arrives quickly.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mBodyDatas = new ArrayList<>();
                mBodyDatas = filledData(datas);
                // rootData takes the beans before they are sorted; filterData sorts whatever list
                // it shows, so this order does not matter.
                rootData.addAll(mBodyDatas);
                //先排序
                mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
                mAdapter.setDatas(mBodyDatas);
                // The wrapper itself is notified because it owns the header rows and shifts every
                // body position.
                mHeaderAdapter.notifyDataSetChanged();//HeaderView数据不是从mSourceDatas里面拿的，如果有HeaderView，需要手动调用刷新
                // The same sorted beans go into the shared mSourceDatas, which IndexBar and the
                // decoration then read.
                mSourceDatas.addAll(mBodyDatas);
                mIndexBar.setmSourceDatas(mSourceDatas)//设置数据
                        .invalidate();
                mDecoration.setmDatas(mSourceDatas);
            }
        });

    }

    /**
     * 填充数据
     */
    private List<MeiTuanBean> filledData(final String[] datas) {
        // Builds one bean per name, in input order, each with its name, its initial letter and, in
        // plane mode, its code.
        TLogUtils.logE("xxx");
        List<MeiTuanBean> mDatas = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            MeiTuanBean cityBean = new MeiTuanBean();
            cityBean.setCity(datas[i]);//设置城市名称
            if (myPresenter.station != null) {
                // station is set only by getPlaneTicketLinesInfo. In plane mode the name array was
                // built from that list in the same order, so index i points at the matching
                // station.
                cityBean.setCode(myPresenter.station.get(i).getCode());
            }
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(datas[i]);
            // Takes the first pinyin character in upper case. A name whose pinyin starts with "b"
            // files under "B"; a digit or symbol fails the A-Z test and files under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                cityBean.setLetters(sortString.toUpperCase());
            } else {
                cityBean.setLetters("#");
            }
            mDatas.add(cityBean);
        }
        return mDatas;

    }

    private void filterData(String filterStr, int findType) {
        // findType 1 matches uppercase initials, 2 matches initials as returned, and any other
        // value matches a raw substring. The result is sorted and shown below the header rows.
        List<MeiTuanBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // Removing and then re-adding keeps exactly one copy of the floating-title decoration
            // attached after an earlier filter removed it.
            mRv.removeItemDecoration(mDecoration);
            mRv.addItemDecoration(mDecoration);
            // This points at rootData itself, so the sort below reorders rootData in place.
            filterDateList = rootData;
        } else {
            // The floating titles stay off while filtered results are shown.
            mRv.removeItemDecoration(mDecoration);
            filterDateList.clear();
            // Before any data has loaded there is nothing to filter, and the shown list is left as
            // it is.
            if (mBodyDatas == null) {
                return;

            }
            if (findType == 1) {
                //大写
                for (MeiTuanBean sortModel : mBodyDatas) {
                    String name = sortModel.getCity();
                    //汉字转换成拼音
                    String pinyin = PinyinUtils.getFirstSpell(name);
                    // Uppercasing the initials makes an all-capital query such as "BJ" match a
                    // name whose initials come back as "bj".
                    pinyin = pinyin.toUpperCase();
                    if (pinyin.startsWith(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }
            } else if (findType == 2) {
                //小写
                for (MeiTuanBean sortModel : mBodyDatas) {
                    String name = sortModel.getCity();
                    //汉字转换成拼音
                    String pinyin = PinyinUtils.getFirstSpell(name);
                    // Compared without any case change, so a match depends on the case
                    // PinyinUtils.getFirstSpell returns.
                    if (pinyin.startsWith(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }
            } else {
                //汉字输入
                for (MeiTuanBean sortModel : mBodyDatas) {
                    String name = sortModel.getCity();
                    // Plain substring match on the name; Chinese text, mixed-case text and digits
                    // all end up here.
                    if (name.contains(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }
        //先排序
        mIndexBar.getDataHelper().sortSourceDatas(filterDateList);
        mAdapter.setDatas(filterDateList);
        mHeaderAdapter.notifyDataSetChanged();
    }

    public void initSearchView(final EditText editText) {

        // Re-filters on every change. For example, "ABC" gives type 1, "abc" gives type 2, and
        // "aB" or Chinese text gives type 3. Empty trimmed text also gives type 3, but filterData
        // handles the empty case first.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterText = s.toString().trim();
                if (filterText.matches("^[A-Z]+$")) {
                    filterData(filterText, 1);
                } else if (filterText.matches("^[a-z]+$")) {
                    filterData(filterText, 2);
                } else {
                    filterData(filterText, 3);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Holds the station requests for this screen. Each request is registered with addSubscription,
     * and each success ends in initDatas.
     */
    class MyPresenter extends BasePresenter {
        /**
         * Set by the plane request and read by filledData to copy station codes.
         */
        private List<PlainTicketStationBean.Station> station;

        //获得全部车站名称
        void queryStation() {
            //查询中
            loading_view.setVisibility(View.VISIBLE);
            // Fetches the full coach station tree. On error it shows a toast and hides the loading
            // view.
            addSubscription(RetrofitClient.getTrcInstance()
                            .getApiService()
                            .getStation()
                            .compose(RxHelper.handleResult()),
                    new RxSubscribe<Data>(null) {
                        @Override
                        protected void _onNext(Data data) {
                            getAllStartStation(data);
                        }

                        @Override
                        protected void _onError(String message, boolean noNet) {
                            Toast.makeText(ChoseListActivity.this, message, Toast.LENGTH_SHORT).show();
                            loading_view.setVisibility(View.GONE);
                        }
                    });
        }

        /**
         * Flattens the tree in order, stations, then coach cities, then each city name followed by
         * its county names. A coach city A with counties B and C yields [A, B, C]. Stations
         * without a cities node are skipped.
         */
        private void getAllStartStation(Data data) {
            loading_view.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            List<Station> stationList = data.getStations().getStation();
            for (int i = 0; i < stationList.size(); i++) {
                Cities cities = stationList.get(i).getCities();
                if (cities == null) {
                    continue;
                }
                List<CoachCity> coachCityList = cities.getCoachCity();
                if (coachCityList.size() >= 1) {
                    for (int j = 0; j < coachCityList.size(); j++) {
                        City city = coachCityList.get(j).getCity();
                        Counties counties = coachCityList.get(j).getCounties();
                        if (city != null) {
                            list.add(city.getName());
                        }
                        if (counties != null) {
                            List<City> countyList = counties.getCounty();
                            if (countyList != null && countyList.size() > 0) {
                                for (int k = 0; k < countyList.size(); k++) {
                                    list.add(countyList.get(k).getName());
                                }

                            }
                        }
                    }
                }
            }
            //所有车站名称
            String[] allStation = list.toArray(new String[list.size()]);
            // The array is stored after toArray fills it.
            SharedPreferencesUtils.setParam(ChoseListActivity.this, "station", allStation);
            // The full name array is also saved under the "station" preference. initDatas only
            // posts its work, so the loading view is hidden before the list fills.
            initDatas(allStation);
            loading_view.setVisibility(View.GONE);
        }

        //根据城市得到周边相应的城市
        void getCanReachStation(String city) {
            // Loads only the stations reachable from the given city. A response without a station
            // list is dropped silently, and this path never shows the loading view.
            addSubscription(RetrofitClient.getTrcInstance()
                            .getApiService()
                            .getCanReachStation(city)
                            .compose(RxHelper.handleResult()),
                    new RxSubscribe<CanReachStation>(null) {
                        @Override
                        protected void _onNext(CanReachStation canReachStation) {
                            if (canReachStation == null || canReachStation.getStations() == null
                                    || canReachStation.getStations().getStation() == null) {
                                return;
                            }
                            List<CanReachStation.Station> stationList = canReachStation.getStations().getStation();
                            getAllEndStation(stationList);
                        }

                        @Override
                        protected void _onError(String message, boolean noNet) {
                            Toast.makeText(ChoseListActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Keeps the stations' names in server order and passes them to initDatas.
         */
        void getAllEndStation(List<CanReachStation.Station> stationList) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < stationList.size(); i++) {
                list.add(stationList.get(i).getName());
            }
            String[] allStation = new String[list.size()];
            initDatas(list.toArray(allStation));
            loading_view.setVisibility(View.GONE);
        }

        //火车票途径站点查询
        void getTrainTicketLinesInfo() {

            loading_view.setVisibility(View.VISIBLE);
            // Loads train station names and shows the loading view until success or error.
            addSubscription(RetrofitClient.getTrcInstance()
                            .getApiService()
                            .getTrainTicketLinesInfo()
                            .compose(RxHelper.handleResult()),
                    new RxSubscribe<TrainTicketLineBean>(mLoaingDialog) {
                        @Override
                        protected void _onNext(TrainTicketLineBean trainTicketLineBean) {
                            List<TrainTicketLineBean.Station> list = trainTicketLineBean.getStations().getStation();

                            // Names are copied in the server's order, one per array slot.
                            String[] stream = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                stream[i] = list.get(i).getName();
                            }

                            initDatas(stream);
                            loading_view.setVisibility(View.GONE);
                        }

                        @Override
                        protected void _onError(String message, boolean noNet) {
                            Toast.makeText(ChoseListActivity.this, message, Toast.LENGTH_SHORT).show();
                            loading_view.setVisibility(View.GONE);
                        }
                    });
        }

        public void getPlaneTicketLinesInfo() {
            loading_view.setVisibility(View.VISIBLE);
            // Loads plane station names and keeps the station list so filledData can attach the
            // codes.
            addSubscription(RetrofitClient.getTrcInstance()
                            .getApiService()
                            .getPlainTicketStation()
                            .compose(RxHelper.handleResult()),
                    new RxSubscribe<PlainTicketStationBean>(mLoaingDialog) {
                        @Override
                        protected void _onNext(PlainTicketStationBean stationBean) {
                            // When the station list is null nothing is built; the loading view is
                            // still hidden, and the list stays as it was.
                            station = stationBean.getStations().getStation();
                            if (station != null) {
                                String[] stream = new String[station.size()];
                                for (int i = 0; i < station.size(); i++) {
                                    stream[i] = station.get(i).getName();
                                }
                                initDatas(stream);
                            }
                            loading_view.setVisibility(View.GONE);
                        }

                        @Override
                        protected void _onError(String message, boolean noNet) {
                            Toast.makeText(ChoseListActivity.this, message, Toast.LENGTH_SHORT).show();
                            loading_view.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
