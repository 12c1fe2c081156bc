/*
 * Runs route lookups for coach, train and flight tickets and passes the results to a
 * TicketsLinesFragmentContract view. Each query builds a request from a TicketLineBean through
 * RetrofitClient's API service and unwraps it with RxHelper.handleResult(). It then registers the
 * request through addSubscription with an RxSubscribe that carries the loading dialog. On success
 * the nested list goes to the matching refresh method, or the no-data view is shown when a level
 * of the response is missing. On failure each handler first shows the message as a hint, then
 * shows either the no-data view or an error, depending on the isNoData flag.
 */
package com.example.jlshop.demand.presenter.tickets;

import android.app.ProgressDialog;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.TicketsLinesFragmentContract;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.PlainLinesData;
import com.example.jlshop.demand.demandBean.bean.TicketLineBean;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.TrainTicketLinesBean;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.Trainline;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.List;

public class TicketsLinesFragmentPresenter extends BasePresenter<TicketsLinesFragmentContract.View> implements TicketsLinesFragmentContract.Presenter<TicketsLinesFragmentContract.View> {

    /**
     * Holds the date part sent by the latest train query; only queryLinesTickets2Train reads or
     * writes it.
     */
    private String time;

    /**
     * 汽车线路的查询
     * @param bean
     */
    public void queryLinesTickets2Bus(TicketLineBean bean) {
        // Coach lookups send city names and the date, in the order start, end, time.
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .queryLines(
                        bean.startCity,
                        bean.endCity,
                        bean.time)
                .compose(RxHelper.handleResult()),
                new RxSubscribe<CoachLinesBean>(mLoaingDialog) {
            @Override
            protected void _onNext(CoachLinesBean bean) {
                // Each level of the response is checked in turn, so a response without its coach
                // line list shows the no-data view instead of refreshing.
                if(bean != null && bean.getCoachLines() != null && bean.getCoachLines().getCoachLine() != null){
                    TLogUtils.logE(bean.getOtherFee());
                    mView.refreshView(bean.getCoachLines().getCoachLine());
                }else{
                    mView.showNoDataView();
                }
            }

            @Override
            protected void _onError(String message, boolean isNoData) {
                mView.hint(message);
                if(isNoData){
                    mView.showNoDataView();
                }else{
                    mView.showError(message);
                }
            }
        });
    }

    @Override
    public void setLoadingDialog(ProgressDialog progressDialog) {
        // Only defers to BasePresenter; each query passes mLoaingDialog into its RxSubscribe when
        // that subscriber is built, so the dialog held at that moment is the one handed to the
        // query.
        super.setLoadingDialog(progressDialog);
    }

    /**
     * 火车线路的查询
     * @param bean
     */
    public void queryLinesTickets2Train(TicketLineBean bean) {
        // Splits on single spaces: a value with exactly one space, such as "A B", sends only "B",
        // while a value with no space or with two or more spaces is sent whole.
        String[] timearr = bean.time.split(" ");
        if(timearr.length == 2){
            time = timearr[1];
        } else{
            time = bean.time;
        }
        // Unlike the coach call, the train service takes the date between the two cities.
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .getTrainQueryResult(
                        bean.startCity,
                        time,
                        bean.endCity)
                .compose(RxHelper.handleResult()),
                new RxSubscribe<TrainTicketLinesBean>(mLoaingDialog) {
            @Override
            protected void _onNext(TrainTicketLinesBean bean) {
                // Any missing level in the response counts as no data, as in the coach handler.
                if(bean == null || bean.getTrainlines() == null || bean.getTrainlines().getTrainline() == null){
                    mView.showNoDataView();
                    return;
                }
                List<Trainline> trainlines = bean.getTrainlines().getTrainline();
                mView.refreshView2Train(trainlines);
                TLogUtils.logE("xxx",bean.getOtherFee());
                TLogUtils.logE("xxx",trainlines.toString());
            }

            @Override
            protected void _onError(String message,boolean isNoData) {
                mView.hint(message);
                if(isNoData){
                    mView.showNoDataView();
                }else {
                    mView.showError(message);
                }
            }
        });
    }

    /**
     * 飞机类线路的查询
     * @param bean
     */
    public void queryLinesTicket2Plain(TicketLineBean bean) {
        TLogUtils.logE("xxx",bean.toString());
        // Flight lookups send the station codes rather than the city names, together with the
        // date.
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .getPlainLinesData(
                        bean.startCode,
                        bean.endCode,
                        bean.time)
                .compose(RxHelper.handleResult())
                ,new RxSubscribe<PlainLinesData>(mLoaingDialog) {
            @Override
            protected void _onNext(PlainLinesData data) {
                // When the airline list is missing, the view gets a fixed hint and the no-data
                // view rather than an error.
                if(data.getAirlines() != null && data.getAirlines().getAirline() != null){
                    List<Airline> airline = data.getAirlines().getAirline();
                    TLogUtils.logE("xxx");
                    mView.refreshView2Plain(airline);
                }else {
                    mView.hint("数据异常");
                    TLogUtils.logE("xxx","数据异常");
                    mView.showNoDataView();
                }
            }

            @Override
            protected void _onError(String message, boolean isNoData) {
                TLogUtils.logE("xxx");
                mView.hint(message);
                if(isNoData){
                    mView.showNoDataView();
                }else{
                    mView.showError(message);
                }
            }
        });
    }
}
