/*
 * Shows the user's message list with pull-to-refresh and paging, and handles taps on messages.
 * initData wires the loading listener and the tap handler, then asks for page 1. request sets page
 * and hands it to the presenter, which calls back setViewData with rows, or noData or error, both
 * of which go through stepBack. A tap may open another screen depending on the message type, then
 * always starts ChangeMsgStatusService with the message id and marks the row in the adapter, so
 * its look changes without a reload.
 */
package com.example.jlshop.ui.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.jlshop.R;
import com.example.jlshop.bean.UserMsgBean;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.UserMsgPresenter;
import com.example.jlshop.mvp.view.IUserMsgView;
import com.example.jlshop.service.ChangeMsgStatusService;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.utils.BadgeUtils;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.DividerGridItemDecoration;
import com.gang.xrecyclerview.XRecyclerView;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgActivity extends MVPActivity<UserMsgPresenter> implements IUserMsgView, View.OnClickListener {

    private ImageView mBackView;
    private XRecyclerView mListView;
    private UserMsgAdapter mAdapter;
    /**
     * Page last requested, starting at 1, stepped back when a later page fails or comes back
     * empty. setViewData reads it to decide whether to replace the rows or append to them.
     */
    private int page = 1;

    @Override
    protected UserMsgPresenter createPresenter() {
        return new UserMsgPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_msg;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.userMsg_back);
        mListView = (XRecyclerView) findViewById(R.id.userMsg_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        mListView.addItemDecoration(new DividerGridItemDecoration(this));
        mListView.setRefreshProgressStyle(22);
        mListView.setLoadingMoreProgressStyle(7);
        mListView.setArrowImageView(R.drawable.xr_iconfont_downgrey);
        BadgeUtils.resetBadgeCount(this);//收消息,未读消息清零
        BadgeUtils.cleatAllMsgNumber(this);//清空所有推送

    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mAdapter = new UserMsgAdapter();
        mListView.setAdapter(mAdapter);
        // Refresh resets to page 1 and load-more advances one page; both go through request, so
        // page is always set before the presenter is asked.
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                request(true);
            }

            @Override
            public void onLoadMore() {
                request(false);
            }
        });
        mAdapter.setOnItemClickListener(new XRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The message is fetched by position from the presenter rather than from the
                // adapter.
                UserMsgBean.ListBean item = getPresenter().getItem(position);
                // Types "", "0", "1" and "2" open nothing, and any type not listed also falls
                // through with no navigation; either way the status update below still runs.
                switch (item.type) {
                    case "":
                    case "0":
                    case "1":
                    case "2":
                        break;
                    case "3":// 订单
                        startActivity(new Intent(UserMsgActivity.this, OrderListActivity.class));
                        break;
                    case "4":// 自定义跳转
                        // extra must be a JSON object with "code" and "url" members, e.g.
                        // {"code":5,"url":"..."} gives customCode 5, passed to getNewIntent with
                        // that url. A parse failure or a missing key is only printed, so no screen
                        // opens, but the message is still marked below.
                        if (item.extra != null && !item.extra.equals("")) {
                            try {
                                String extra = item.extra;
                                JSONObject obj = new JSONObject(extra);
                                // String.valueOf lets code arrive as either a JSON number or a
                                // string, since 5 and "5" both parse with Integer.parseInt.
                                String code = String.valueOf(obj.get("code"));
                                String url = String.valueOf(obj.get("url"));
                                int customCode = Integer.parseInt(code);
                                startActivity(MyIntentUtils.getNewIntent(UserMsgActivity.this, customCode, url));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                // Runs for every tapped message whatever its type, so the status change is sent
                // with the message id even when no screen opened.
                Intent intent = new Intent(UserMsgActivity.this, ChangeMsgStatusService.class);
                intent.putExtra("id", item.id);
                startService(intent);
                // Updates the tapped row locally so its look changes without reloading the list.
                if (mAdapter != null) {
                    mAdapter.changeItemStatus(position);
                }
            }
        });
        // First load takes the same path as pull-to-refresh, so page becomes 1.
        request(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userMsg_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * For example, from page 3, load-more asks for 4 and refresh asks for 1; a failed or empty
     * page 4 is undone by stepBack.
     */
    private void request(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        getPresenter().getData(page);
    }

    @Override
    public void setViewData(List<UserMsgBean.ListBean> data) {
        // The loading indicator is ended before the adapter check, so it stops even when there is
        // no adapter to fill.
        mListView.reset();
        if (mAdapter == null) return;
        // Page 1 means a refresh or the first load, so old rows are dropped; later pages append,
        // e.g. page 2's rows go after page 1's.
        if (page == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(data);

    }

    @Override
    public void noData(String str) {
        // An empty page 1 clears nothing, so rows already shown stay on screen.
        stepBack();
        MyToast.showMsg(str);
    }

    @Override
    public void error(String error) {
        stepBack();
        MyToast.showMsg(error);
    }

    /**
     * Ends the list's loading and steps back from a later page that brought nothing, so that page
     * is asked for again.
     */
    private void stepBack() {
        mListView.reset();
        if (page > 1) {
            page--;
        }
    }
}
