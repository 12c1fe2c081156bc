/*
 * Declares an empty presenter and a view for line results, with one refresh method for each
 * transport type (coach, flight and train) and calls to show or hide the no-data view.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;

import java.util.List;

public interface TicketsLinesFragmentContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void refreshView(List<CoachLinesBean.CoachLine> coachLines);
        void hideNoDataView();
        void showNoDataView();
        void refreshView2Plain(List<Airline> airlines);
        void refreshView2Train(List<Trainline> trainlines);
    }
}
