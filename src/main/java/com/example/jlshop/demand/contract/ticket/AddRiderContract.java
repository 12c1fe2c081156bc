/*
 * Pairs a view, which shows a DemandListBean list, insurance options and an order by id, with a
 * presenter that offers three order-creating calls and getBXList.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.demandBean.bean.InsuranceBean;

import java.util.List;

/**
 * @description 添加乘机人
 */
public interface AddRiderContract {
    interface View extends BaseContract.BaseView{
        void refreshView(List<DemandListBean> beanList);
        void initInsruanceRecycleView(InsuranceBean bean);
        void openTicketOrderDetailInfo(String orderId);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * All nine arguments are Strings, so the compiler cannot catch swapped positions; call
         * sites must keep this order.
         */
        void createOrder(String start_city, String end_city, String driveDate, String name, String cardNo,
                         String cardType, String phone, String seatType, String ticketType);

        void getBXList();

        /**
         * Takes the same nine Strings as createOrder, in the same order, with itemIdInsur added at
         * the end.
         */
        void getOrder2Train(String start_city, String end_city, String driveDate, String name, String cardNo,
                            String cardType, String phone, String seatType, String ticketType, String itemIdInsur);

        /**
         * Twenty String parameters in fixed order: the fields from name to fly_date, then
         * itemIdInsur, then person_name and the cnt_ fields, then voyage_type through voyTime.
         */
        void createOrder2Plain(String name, String id_type, String id_no, String phone, String cabin_no,
                               String seat_number, String air_comp, String flight_no, String fly_date, String itemIdInsur,
                               String person_name, String cnt_id_type, String cnt_id_no, String cnt_phone, String cnt_email,
                               String voyage_type, String dep_city, String arr_city, String reteNo, String voyTime);
    }
}
