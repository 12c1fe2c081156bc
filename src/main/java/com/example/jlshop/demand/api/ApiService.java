/*
 * Declares the Retrofit endpoints the demand screens call. Each method's annotations give the POST
 * path and form fields, and each returns an RxJava Observable that emits the decoded reply once
 * subscribed. Most replies are wrapped in BaseBean with a typed payload, while methods declared
 * with Observable<String> hand the raw body to the caller to parse. Some server paths are shared.
 * getinfo_to_order is mapped to separate result types for mobile, oil card, ticket and house
 * orders, and elife_order_pay_bill backs several payment calls that differ only in the fields sent
 * and the return type.
 */
package com.example.jlshop.demand.api;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.demand.demandBean.DemandOrderBean;
import com.example.jlshop.demand.demandBean.TrainTicketLineBean;
import com.example.jlshop.demand.demandBean.bean.CanReachStation;
import com.example.jlshop.demand.demandBean.bean.CoachLinesBean;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;
import com.example.jlshop.demand.demandBean.bean.FlowListBean;
import com.example.jlshop.demand.demandBean.bean.HouseHolderOrderBean;
import com.example.jlshop.demand.demandBean.bean.HouseHolderUnitBean;
import com.example.jlshop.demand.demandBean.bean.HouseOrderBean;
import com.example.jlshop.demand.demandBean.bean.InsuranceBean;
import com.example.jlshop.demand.demandBean.bean.MobileOrderBean;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;
import com.example.jlshop.demand.demandBean.bean.OilCardProductBean;
import com.example.jlshop.demand.demandBean.bean.OilOrderBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.PlainLinesData;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.PlainTicketStationBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketConformInfo;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.demandBean.bean.TrainTicketBean.TrainTicketLinesBean;
import com.example.jlshop.demand.demandBean.pojo.Data;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at run time, and each path below is relative to the base URL
 * the Retrofit instance is given.
 */
public interface ApiService {

    /**
     * Ends in a slash, so Retrofit appends the relative paths below instead of replacing the last
     * segment.
     */
    public static final String Base_URL = "http://api.shop.example/tp.php/";
    /**
     * A second root address; nothing in this interface chooses between it and Base_URL.
     */
    public static final String Test_URL = "http://192.168.1.6:8080/";

    //获取验证码
    @FormUrlEncoded
    @POST("member/sendsms")
    Observable<BaseBean> sendMobileCode(
            @FieldMap Map<String, String> params
    );

    //获取短信验证码
    @POST("eshop/get_sendcode")
    Observable<BaseBean> getSmsCode();

    //请求订单数据
    @FormUrlEncoded
    @POST("eshop/create_order")
    Observable<BaseBean<DemandOrderBean>> getMobileOrder(
            @Field("phoneno") Long phoneno,
            @Field("cardnum") String cardnum,
            @Field("company") String company,
            @Field("province") String province,
            @Field("city") String city
    );

    /**
     * The type field tells the shared getinfo_to_order path which kind of order to return. The
     * same path is declared again below with oil, ticket and house result types.
     */
    @FormUrlEncoded
    @POST("eshop/getinfo_to_order")
    Observable<BaseBean<MobileOrderBean>> getOrderInfo(
            @Field("orderno") String orderno,
            @Field("type") String type
    );

    //核对验证码
    @FormUrlEncoded
    @POST("eshop/check_sendsms_code")
    Observable<BaseBean> conformVer(
            @Field("code") String code
    );

    //订单支付
    @FormUrlEncoded
    @POST("eshop/e_life_order_method")
    Observable<String> payAll(
            @Field("type") String type,
            @Field("orderno") String orderno,
            @Field("jlq") String jlq
    );

    //支付成功后反馈给服务器
    @FormUrlEncoded
    @POST("eshop/elife_order_pay_bill")
    Observable<BaseBean> paySuccess(
            @Field("orderno") String orderno
    );

    //获取位置信息
    @POST("cityjson?ie=utf-8")
    Observable<String> getLocation();

    //获取号码所在地
    @FormUrlEncoded
    @POST("")
    Observable getPhoneNumInfo(
            @Field("phoneNum") String phoneNum
    );

    //获取手机流量商品列表
    @FormUrlEncoded
    @POST("eshop/flow_list")
    Observable<BaseBean<FlowListBean>> getFlowList(
            @Field("mobile") String mobile
    );

    /**
     * Posts the fields of one chosen data product together with the target mobile number. All
     * eight values travel as form text.
     */
    @FormUrlEncoded
    @POST("eshop/create_flow_order")
    Observable<BaseBean<DemandOrderBean>> getFlowOrder(
            @Field("mobile") String mobile,
            @Field("name") String name,
            @Field("price") String price,
            @Field("p") String p,
            @Field("company") String company,
            @Field("cardid") String cardid,
            @Field("inprice") String inprice,
            @Field("company_id") String company_id
            );

    @FormUrlEncoded
    @POST("eshop/get_my_gas_card_list")
    Observable<BaseBean<DemandCardBean>> getDemandCardList(
        @Field("type") String type
    );

    /**
     * The payload type is the Data class from the pojo package, not the station Data used by
     * getStation.
     */
    @FormUrlEncoded
    @POST("eshop/get_area")
    Observable<BaseBean<Data>> getPhonePlace(
            @Field("phone") String phone
    );

    //获取特权详情
    @POST("eshop/get_jiulingquan")
    Observable<BaseBean<Integer>> getUserBond();

    /**
     * Java picks this overload or the two-field one by argument count. Both post to the same path
     * as paySuccess and the jlq payment calls below.
     */
    @FormUrlEncoded
    @POST("eshop/elife_order_pay_bill")
    Observable<BaseBean> payByBond(
            @Field("orderno") String orderno,
            @Field("jlq") String jlq,
            @Field("type") String type
    );
    /**
     * Identical request without type, so the server receives only orderno and jlq.
     */
    @FormUrlEncoded
    @POST("eshop/elife_order_pay_bill")
    Observable<BaseBean> payByBond(
            @Field("orderno") String orderno,
            @Field("jlq") String jlq
    );

    //获取油卡商品列表
    @FormUrlEncoded
    @POST("eshop/gas_index_lists")
    Observable<BaseBean<OilCardProductBean>> getProductList(
            @Field("itemType") String type
    );

    //获取已添加的油卡列表
    @POST("eshop/get_my_gas_card_list")
    Observable<BaseBean<DemandCardBean>> getOilCardList();

    //添加油卡信息
    @FormUrlEncoded
    @POST("eshop/add_gas_card")
    Observable<BaseBean> addOilCard(
            @Field("type") String type,
            @Field("cardNum") String cardNum,
            @Field("mobile") String putPhoneNumber,
            @Field("name") String name
    );

    /**
     * The Java parameter names need not match the wire keys: cardNumber is sent as cardNum. The id
     * selects the record to change.
     */
    @FormUrlEncoded
    @POST("eshop/update_gas_card")
    Observable<BaseBean> getUpdateCardInfo(
            @Field("id") String id,
            @Field("type") String type,
            @Field("cardNum") String cardNumber,
            @Field("mobile") String mobile,
            @Field("name") String name
            );

    /**
     * The key here is card_num, while addOilCard and getUpdateCardInfo send cardNum.
     */
    @FormUrlEncoded
    @POST("eshop/get_my_gas_card_detail")
    Observable<BaseBean<OilCardDetailBean>> getOilCardDetail(
            @Field("card_num") String card_num
    );

    /**
     * The oil-card view of getinfo_to_order, which decodes the payload as OilOrderBean.
     */
    @FormUrlEncoded
    @POST("eshop/getinfo_to_order")
    Observable<BaseBean<OilOrderBean>> getOrderInfo2OilCard(
            @Field("orderno") String orderno,
            @Field("type") String type
    );

    /**
     * Creates a recharge order for card id with product itemId and amount. All three are sent as
     * text.
     */
    @FormUrlEncoded
    @POST("eshop/create_gas_order")
    Observable<BaseBean<DemandOrderBean>> getOilRechargeOrder(
            @Field("id") String id,
            @Field("itemId") String itemId,
            @Field("amount") String amount
    );

    /**
     * The page number is sent as a string, so the caller converts it before calling.
     */
    @FormUrlEncoded
    @POST("eshop/coach_train_order_list")
    Observable<BaseBean<MyOrderDetailBean>> getMyOrderDetail(
            @Field("type") String type,
            @Field("state") String state,
            @Field("page") String page
    );

    /**
     * The ticket view of getinfo_to_order. Unlike the other variants, it sends no type field.
     */
    @FormUrlEncoded
    @POST("eshop/getinfo_to_order")
    Observable<BaseBean<TicketOrderBean>> getTicketOrderDetail(
            @Field("orderno") String orderno
    );

    /**
     * Returns the raw reply string, which is left to the caller to parse.
     */
    @FormUrlEncoded
    @POST("eshop/add_ticket_user")
    Observable<String> addRiderInfo(
            @Field("realName") String realName,
            @Field("cardNum") String cardNum,
            @Field("mobile") String mobile
    );

    /**
     * Takes the same fields as addRiderInfo plus the id of the record to change, but posts to its
     * own path.
     */
    @FormUrlEncoded
    @POST("eshop/upload_ticket_user")
    Observable<String> editRiderInfo(
            @Field("id") String id,
            @Field("realName") String realName,
            @Field("cardNum") String cardNum,
            @Field("mobile") String mobile
    );

    /**
     * Sends only the record id; the reply is returned unparsed.
     */
    @FormUrlEncoded
    @POST("eshop/deal_manger")
    Observable<String> deleteInfo(
            @Field("id") String id
    );

    /**
     * Returns the destinations for one departure station, such as one picked from the getStation
     * list.
     */
    @FormUrlEncoded
    @POST("eshop/coach_dest_stations_list")
    Observable<BaseBean<CanReachStation>> getCanReachStation(
            @Field("startStation") String startStation
    );

    /**
     * Has no fields, so it is not form-encoded. The payload class is written with its full package
     * because another Data class is already imported.
     */
    @POST("eshop/coach_start_stations_list")
    Observable<BaseBean<com.example.jlshop.demand.demandBean.bean.AllstatuionBean.Data>> getStation();

    /**
     * Returns the coach services between two stations on one date.
     */
    @FormUrlEncoded
    @POST("eshop/coach_lines_list")
    Observable<BaseBean<CoachLinesBean>> queryLines(
            @Field("from") String from,
            @Field("to") String to,
            @Field("date") String date
    );

    //取消汽车票订单
    @FormUrlEncoded
    @POST("eshop/coach_order_cancel")
    Observable<String> coachOrder(
        @Field("orderno") String orderNum
    );

    /**
     * Sends all nine order values as form text; the reply comes back as a raw string.
     */
    @FormUrlEncoded
    @POST("eshop/create_buys_order")
    Observable<String> produceTickOrder(
            @Field("stationCode") String stationCode,
            @Field("coachNO") String coachNO,
            @Field("dptStation") String dptStation,
            @Field("arrStation") String arrStation,
            @Field("dptDateTime") String dptDateTime,
            @Field("contactId") String contactId,
            @Field("passagersId") String passagersId,
            @Field("departure") String departure,
            @Field("destination") String destination

    );

    /**
     * Sends the same request as payBusAndTrainByJLQ and the two-field payByBond, and differs only
     * in returning the raw string.
     */
    @FormUrlEncoded
    @POST("eshop/elife_order_pay_bill")
    Observable<String> busTrickOrderPay(
            @Field("orderno") String orderno,
            @Field("jlq") String jlq
    );

    //汽车票和火车票支付
    @FormUrlEncoded
    @POST("eshop/elife_order_pay_bill")
    Observable<String> payBusAndTrainByJLQ(
            @Field("orderno") String orderId,
            @Field("jlq") String password
    );

    /**
     * The parameter order is from, date, to, unlike queryLines and getPlainLinesData, so
     * positional arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("eshop/train_lines_list")
    Observable<BaseBean<TrainTicketLinesBean>> getTrainQueryResult(
            @Field("from") String from,
            @Field("date") String date,
            @Field("to") String to
    );

    /**
     * Has no fields and therefore no form encoding.
     */
    @POST("eshop/train_air_stations_list")
    Observable<BaseBean<TrainTicketLineBean>> getTrainTicketLinesInfo();

    /**
     * itemIdInsur names an insurance item, such as one listed by getInsuranceInfo. runTime is
     * forwarded as text.
     */
    @FormUrlEncoded
    @POST("eshop/train_order_create")
    Observable<String> getOrder2Train(
            @Field("from") String from,//始发
            @Field("to") String to,//终点
            @Field("date") String date,//日期
            @Field("trainNumber") String trainNumber,
            @Field("contactId") String contactId,
            @Field("passagersId") String passagersId,
            @Field("startTime") String startTime,
            @Field("placeType") String placeType,
            @Field("itemIdInsur") String itemIdInsur,
            @Field("runTime") String runTime
    );

    /**
     * Uses the same path as getMyOrderDetail but sends only type and returns the unparsed body.
     */
    @FormUrlEncoded
    @POST("eshop/coach_train_order_list")
    Observable<String> getStringOrderInfo(
            @Field("type") String type
    );

    /**
     * The wire key is orderNo with a capital N, while most other order calls use orderno.
     */
    @FormUrlEncoded
    @POST("eshop/train_order_refund")
    Observable<String> cancleUserTicketOrder(
            @Field("orderNo") String orderNum,//订单号
            @Field("type") String type//类型
    );

    /**
     * Returns the flights between two airports on one date.
     */
    @FormUrlEncoded
    @POST("eshop/get_air_lines_list")
    Observable<BaseBean<PlainLinesData>> getPlainLinesData(
            @Field("from") String from,
            @Field("to") String to,
            @Field("date") String date
    );

    /**
     * Has no fields, so it is not form-encoded.
     */
    @POST("eshop/get_air_stations_list")
    Observable<BaseBean<PlainTicketStationBean>> getPlainTicketStation();

    /**
     * Sends twenty form fields, with every price passed as text, so the caller does the formatting
     * and totals.
     */
    @FormUrlEncoded
    @POST("eshop/create_air_order")
    Observable<String> createPlainOrder(
            @Field("contactTel") String contactTel,//联系人电话
            @Field("contactName") String contactName,//联系人姓名
            @Field("passagersId") String passagersId,//乘客id集合
            @Field("from") String from,//出发机场
            @Field("to") String to,//到达机场
            @Field("date") String date,//日期
            @Field("seatCode") String seatCode,//机舱代码
            @Field("companyCode") String companyCode,//航空公司代码
            @Field("flightNo") String flightNo,//航班号
            @Field("flightCompanyName") String flightCompanyName,//航空公司中文名
            @Field("arriTime") String arriTime,//到达时间
            @Field("totalPrice") String totalPrice,//旅客总费用
            @Field("startCity") String startCity,//出发城市
            @Field("endCity") String endCity,//到达城市
            @Field("startName") String startName,//出发机场名称
            @Field("endName") String endName,//到达机场名称
            @Field("dptTime") String dptTime,//出发时间
            @Field("parPrice") String parPrice,//票面价
            @Field("otherFee") String otherFee,//机建加燃油税
            @Field("seatName") String seatName//机舱名称
    );

    /**
     * Sends the same request as the other two-field jlq payments on the shared pay path.
     */
    @FormUrlEncoded
    @POST("eshop/elife_order_pay_bill")
    Observable<String> payPlainByJLQ (
            @Field("orderno") String orderId,
            @Field("jlq") String jlq
    );

    /**
     * Decodes the flight order's confirmation details as PlainTicketConformInfo.
     */
    @FormUrlEncoded
    @POST("eshop/get_air_order")
    Observable<BaseBean<PlainTicketConformInfo>> getPlainTicketConformInfo(
            @Field("orderno") String orderno
    );

    /**
     * Has no fields, so it is not form-encoded.
     */
    @POST("eshop/train_insurs_list")
    Observable<BaseBean<InsuranceBean>> getInsuranceInfo();

    /**
     * Posts the caller-built JSON string as the whole request body with an explicit JSON content
     * type, instead of form fields.
     */
    @POST("pay/unifiedorder")
    @Headers({"Content-type: application/json"})
    Observable<String> getWXPay(@Body String body);

    //获取缴费单位列表
    @FormUrlEncoded
    @POST("eshop/water_coal_item_list")
    Observable<BaseBean<HouseHolderUnitBean>> getUnitList(
            @Field("city") String city,
            @Field("projectId") String projectId
    );

    /**
     * Creates a bill-payment order for account id and amount.
     */
    @FormUrlEncoded
    @POST("eshop/create_wate_coal_order")
    Observable<String> productOrder2HouseHolder(
      @Field("id") String id,
      @Field("amount") String amount
    );

    /**
     * Looks up details for one saved account by its id.
     */
    @FormUrlEncoded
    @POST("eshop/get_water_coal_get_account_info")
    Observable<BaseBean<HouseHolderOrderBean>> getOrderInfo2Demand(
            @Field("id") String id
    );

    /**
     * The house view of getinfo_to_order, which decodes the payload as HouseOrderBean.
     */
    @FormUrlEncoded
    @POST("eshop/getinfo_to_order")
    Observable<BaseBean<HouseOrderBean>> getOrderInfo2House(
            @Field("orderno") String orderno,
            @Field("type") String type
    );

    /**
     * itemName and itemId describe a billing unit, such as an entry returned by getUnitList.
     */
    @FormUrlEncoded
    @POST("eshop/add_wate_coal_account")
    Observable<BaseBean> addHouseHolderCount(
            @Field("cardType") String cardType,//输入端
            @Field("city") String city,//输入端
            @Field("itemName") String itemName,
            @Field("itemId") String itemId,//输入端
            @Field("cardNum") String cardNum,//输入端
            @Field("realName") String realName//输入端
    );

    /**
     * Takes the same fields as addHouseHolderCount plus the id of the account to change, and posts
     * to the update path.
     */
    @FormUrlEncoded
    @POST("eshop/update_wate_coal_account")
    Observable<BaseBean> changeHouseHolderCount(
            @Field("id") String id,//输入端
            @Field("cardType") String cardType,//输入端
            @Field("city") String city,//输入端
            @Field("itemName") String itemName,
            @Field("itemId") String itemId,//输入端
            @Field("cardNum") String cardNum,//输入端
            @Field("realName") String realName//输入端
    );
}
