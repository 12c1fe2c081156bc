/*
 * Shows one day's results of a ticket search. newInstance stores the route (TicketLineBean) and
 * the ticket type in the arguments. initView shows the loading view and asks the presenter for
 * coach, train or flight lines by that type, and the presenter answers through one of the
 * refreshView methods. Each answer goes through showLines, which swaps in the content, marks an
 * empty result and attaches a click handler that passes the tapped line, the type and the day to
 * the next screen.
 */
package com.example.jlshop.demand.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jlshop.R;
import com.example.jlshop.demand.adapter.TicketLinesAdapter2Plain;
import com.example.jlshop.demand.adapter.TicketsLinesAdapter;
import com.example.jlshop.demand.adapter.TicketsLinesAdapter2Train;
import com.example.jlshop.demand.base.BaseFragment;
import com.example.jlshop.demand.contract.ticket.TicketsLinesFragmentContract;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.TicketLineBean;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;
import com.example.jlshop.demand.presenter.tickets.TicketsLinesFragmentPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;

import java.io.Serializable;
import java.util.List;

/**
 * One day page of the ticket results: queries the lines of its route and day through the
 * presenter and lists them. A tapped coach line goes to the order form; a train or flight goes to
 * the seat picker first.
 */
public class TicketsLineFragment extends BaseFragment<TicketsLinesFragmentPresenter> implements TicketsLinesFragmentContract.View {

    private RecyclerView recycleView_ticket_lines;
    private LinearLayout ll_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tickets_line;
    }

    @Override
    protected TicketsLinesFragmentPresenter createPresenter() {
        return new TicketsLinesFragmentPresenter();
    }

    @Override
    protected void initView(View contentView) {
        recycleView_ticket_lines = (RecyclerView) contentView.findViewById(R.id.recycleView_ticket_lines);
        recycleView_ticket_lines.setLayoutManager(new MyLinearLayoutManager(mContext.get()));
        ll_no_data = contentView.findViewById(R.id.ll_no_data);
        // 0：汽车票；1：火车票；2：飞机票
        mStatusLayoutManager.showLoading();
        // Any other type starts no query, so the page keeps showing the loading view.
        switch (getArguments().getInt("normalType")) {
            case 0:
                mPresenter.queryLinesTickets2Bus(getPageInfo());
                break;
            case 1:
                mPresenter.queryLinesTickets2Train(getPageInfo());
                break;
            case 2:
                mPresenter.queryLinesTicket2Plain(getPageInfo());
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * The route and day of this page; read from the arguments, so it works before the page is
     * shown.
     */
    public TicketLineBean getPageInfo() {
        // Null when no "data" argument was set; newInstance always sets it.
        return (TicketLineBean) getArguments().getSerializable("data");
    }

    public static TicketsLineFragment newInstance(TicketLineBean bean, int ticketType) {
        TicketsLineFragment fragment = new TicketsLineFragment();
        Bundle bundle = new Bundle();
        // The keys "data" and "normalType" must match those read in getPageInfo, initView and the
        // row click handler.
        bundle.putSerializable("data", bean);
        bundle.putInt("normalType", ticketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void refreshView(List<CoachLinesBean.CoachLine> coachLines) {
        // Each answer builds a new adapter, so rows are replaced rather than merged.
        showLines(new TicketsLinesAdapter(R.layout.adapter_tickets_line, coachLines), coachLines, 0);
    }

    @Override
    public void refreshView2Train(List<Trainline> coachLines) {
        showLines(new TicketsLinesAdapter2Train(R.layout.adapter_tickets_line, coachLines), coachLines, 1);
    }

    @Override
    public void refreshView2Plain(List<Airline> coachLines) {
        showLines(new TicketLinesAdapter2Plain(R.layout.adapter_tickets_line, coachLines), coachLines, 2);
    }

    /**
     * 汽车票直接去填写订单，火车票和机票先去选择座位
     */
    private void showLines(BaseQuickAdapter adapter, final List<? extends Serializable> lines, final int ticketType) {
        // Content comes first so the loading view is gone even when the list is empty; the no-data
        // layout then sits on top of it.
        mStatusLayoutManager.showContent();
        if (lines == null || lines.isEmpty()) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
        // A child-view click listener: it reacts to views inside a row that the row adapter marks
        // clickable.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("normalType", ticketType);
                // The line object must be Serializable to travel in the Bundle, which the list's
                // element type requires.
                bundle.putSerializable("data", lines.get(position));
                // The day comes from this page's arguments, not from the tapped line.
                bundle.putString("time", getPageInfo().time);
                if (ticketType == 0) {
                    IntentRouter.openAddRiderActivity(mContext.get(), bundle);
                } else {
                    IntentRouter.openChoseSetActivity(mContext.get(), bundle);
                }
            }
        });
        recycleView_ticket_lines.setAdapter(adapter);
    }

    @Override
    public void showNoDataView() {
        // Switches to content first, so the no-data layout also shows when this is called while
        // loading.
        mStatusLayoutManager.showContent();
        ll_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        ll_no_data.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        // Replaces the whole page with the error view and message.
        mStatusLayoutManager.showError(errorMsg);
    }

    @Override
    public void showNetError() {

    }
}
