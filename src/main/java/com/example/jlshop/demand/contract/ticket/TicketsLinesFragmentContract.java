/*
 * Pairs a line-list view with an empty presenter. The view has three refresh calls, one each for
 * Airline, Trainline and CoachLine lists, each with its own element type, plus separate calls to
 * show and hide a no-data view.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;

import java.util.List;

/**
 * @description 机票列表
 */
public interface TicketsLinesFragmentContract {
    interface View extends BaseContract.BaseView{
        void refreshView2Plain(List<Airline> coachLines);
        void refreshView2Train(List<Trainline> coachLines);
        void refreshView(List<CoachLinesBean.CoachLine> coachLines);

        void showNoDataView();

        void hideNoDataView();
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
