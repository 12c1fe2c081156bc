/*
 * Declares an empty presenter and a view that refreshes from a list of MyOrderDetailBean.Orderlist
 * entries.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;

import java.util.List;

public interface MyTicketOrderDetailContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void refreshView(List<MyOrderDetailBean.Orderlist> ordelist);
    }
}
