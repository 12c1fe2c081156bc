/*
 * Places ticket orders from route, date, passenger and seat details, with or without an insurance
 * item, places flight orders, and loads the insurance options. Each order call runs on the io
 * scheduler, returns to the main thread and parses the JSON reply by hand. A status of "0" carries
 * the new order number in data.orderno, which goes to openTicketOrderDetailInfo, and any other
 * status shows the server's "msg". Parse failures show a generic hint. Errors from getBXList,
 * getOrder2Train and createOrder2Plain go to both showError and hint, while createOrder only
 * hints.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.AddRiderContract;
import com.example.jlshop.demand.demandBean.bean.InsuranceBean;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRiderPresenter extends BasePresenter<AddRiderContract.View> implements AddRiderContract.Presenter<AddRiderContract.View> {
    @Override
    public void createOrder(String start_city,
                            String end_city,
                            String driveDate,
                            String name,
                            String cardNo,
                            String cardType,
                            String phone,
                            String seatType,
                            String ticketType) {
        // Logs the passenger name, date, seat type and ticket type under the "xxx" tag, joined
        // with no separators.
        TLogUtils.logE("xxx", name+driveDate+seatType+ticketType);
        addSubscription(RetrofitClient.getTrcInstance().getApiService().
                produceTickOrder(start_city,
                        end_city,
                        driveDate,
                        name,
                        cardNo,
                        cardType,
                        phone,
                        seatType,
                        ticketType)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),new RxSubscribe<String>(mLoaingDialog) {
            @Override
            protected void _onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status=jsonObject.getString("status");
                    // The order number sits one level down, under data.orderno. A status "0" reply
                    // that lacks either key falls into the catch and shows the generic hint
                    // instead of opening the order.
                    if(status.equals("0")){
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        String orderNo=jsonObject1.getString("orderno");
                        TLogUtils.logE("xxx", orderNo);
                        mView.openTicketOrderDetailInfo(orderNo);
                    }else{
                        //1.获取失败信息
                        String msg=jsonObject.getString("msg");
                        //2.打开对话框展示
                        mView.hint(msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply or missing field here still gives the user a generic hint.
                    mView.hint("未知错误");
                    e.printStackTrace();

                }
            }

            @Override
            protected void _onError(String message, boolean isNetWorkError) {
                // A failure here only hints and does not call showError as the other calls in this
                // class do.
                mView.hint(message);

            }
        });

    }

    @Override
    public void getBXList() {
        // handleResult yields an InsuranceBean, so _onNext receives a typed object and does no
        // JSON parsing of its own.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getInsuranceInfo().compose(RxHelper.handleResult()), new RxSubscribe<InsuranceBean>(mLoaingDialog) {

            @Override
            protected void _onNext(InsuranceBean s) {
                mView.initInsruanceRecycleView(s);
            }

            @Override
            protected void _onError(String message, boolean isNetWorkError) {
                // Both showError and hint run, so the view receives the same message through two
                // calls.
                mView.showError(message);
                mView.hint(message);
            }
        });
    }

    @Override
    public void getOrder2Train(String start_city, String end_city, String driveDate, String name, String cardNo, String cardType, String phone, String seatType, String ticketType, String itemIdInsur) {
        TLogUtils.logE("xxx", cardType+"itemIdInsur="+ticketType);
        // The flow matches createOrder, but the request goes through getOrder2Train and the chosen
        // insurance item id is the last argument.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOrder2Train(start_city, end_city, driveDate, name, cardNo, cardType, phone, seatType, ticketType, itemIdInsur).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog){
                    @Override
                    protected void _onNext(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.getString("status");
                            if(status.equals("0")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                String orderNo=jsonObject1.getString("orderno");
                                TLogUtils.logE("xxx", orderNo);
                                mView.openTicketOrderDetailInfo(orderNo);
                            }else{
                                //1.获取失败信息
                                String msg=jsonObject.getString("msg");
                                //2.打开对话框展示
                                mView.hint(msg);
                            }
                        } catch (JSONException e) {
                            // Any JSONException shows the fixed unknown-error text, including a
                            // success reply that has no data or orderno.
                            mView.hint("未知错误");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.showError(message);
                        mView.hint(message);
                    }
                });
    }

    @Override
    public void createOrder2Plain(String name, String id_type,
                                  String id_no,
                                  String phone,
                                  String cabin_no,
                                  String seat_number,
                                  String air_comp,
                                  String flight_no,
                                  String fly_date,
                                  String itemIdInsur,
                                  String person_name,
                                  String cnt_id_type,
                                  String cnt_id_no,
                                  String cnt_phone,
                                  String cnt_email,
                                  String voyage_type,
                                  String dep_city,
                                  String arr_city,
                                  String reteNo,
                                  String voyTime) {
        //4.整合各个数据 并且开启接口
        TLogUtils.logE("xxx",name+"+"+id_type+"+"+id_no+"+"+phone+"+"+cabin_no+"+"+seat_number+"+"+
                air_comp+"+"+flight_no+"+"+fly_date+"+"+person_name+"+"+cnt_id_type);
        // All twenty values pass to createPlainOrder in their declared order, and none is checked
        // here before the call.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().createPlainOrder(name, id_type, id_no, phone, cabin_no, seat_number, air_comp, flight_no, fly_date, itemIdInsur, person_name, cnt_id_type, cnt_id_no, cnt_phone, cnt_email,
                voyage_type, dep_city, arr_city, reteNo, voyTime).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String s) {
                        // The raw reply is logged before parsing, so a reply that cannot be parsed
                        // still leaves a trace.
                        TLogUtils.logE("xxx", s);
                        //1.解析数据
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.getString("status");
                            // msg is read before status is checked. data.orderno is read only
                            // for a successful reply.
                            String msg=jsonObject.getString("msg");
                            // Because "msg" is already required, a success reply without it throws
                            // before this check, shows the unknown-error hint and never opens the
                            // order.
                            if(status.equals("0")){
                               JSONObject jsonObject1=jsonObject.getJSONObject("data");
                               String order_no=jsonObject1.getString("orderno");
                               // On success the user first sees the success hint, and then the
                               // order detail opens with the new order number.
                               mView.hint("预定成功");
                               mView.openTicketOrderDetailInfo(order_no);
                            }else {
                                mView.hint(msg);
                            }
                        } catch (JSONException e) {
                            mView.hint("未知错误");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.showError(message);
                        mView.hint(message);
                    }
                });
    }
}
