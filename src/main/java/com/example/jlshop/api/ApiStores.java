package com.example.jlshop.api;

import com.example.jlshop.bean.AddressBean;
import com.example.jlshop.bean.AddressInfoBean;
import com.example.jlshop.bean.AdvertEntity;
import com.example.jlshop.bean.AllGoodBean;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.CityBean;
import com.example.jlshop.bean.ClassifyBean;
import com.example.jlshop.bean.CollectGoodsBean;
import com.example.jlshop.bean.CollectStoreBean;
import com.example.jlshop.bean.GoodCommentBean;
import com.example.jlshop.bean.GoodDeatilBean;
import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.bean.JLShopPageBean;
import com.example.jlshop.bean.JLStorePageBean;
import com.example.jlshop.bean.LogisticsBean;
import com.example.jlshop.bean.MyUserInfoBean;
import com.example.jlshop.bean.OpenAccountBean;
import com.example.jlshop.bean.OrderFareRechargeBean;
import com.example.jlshop.bean.OrderInfoBean;
import com.example.jlshop.bean.OrderListBean;
import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.bean.PayCompleteBean;
import com.example.jlshop.bean.RePhoneBean;
import com.example.jlshop.bean.RecordBean;
import com.example.jlshop.bean.ShopCartBean;
import com.example.jlshop.bean.StoreGoodBean;
import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.bean.StoreListBean;
import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.bean.UserInfoBean;
import com.example.jlshop.bean.UserMsgBean;
import com.example.jlshop.bean.ZeroCouponEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 商城接口，路径为 api/appdataport/模块/index.php?act=动作，全部 POST
 * （同一地址的 GET 只回"请不要非法操作"，见 WelcomeActivity）
 */
public interface ApiStores {

    // ---------------- 首页 home ----------------

    //城市列表
    @POST("api/appdataport/home/index.php?act=city")
    Observable<BaseBean<CityBean>> getCityList();

    //首页数据
    @FormUrlEncoded
    @POST("api/appdataport/home/index.php?act=index")
    Observable<BaseBean<HomePageBean>> getHomeData(@Field("city") String city,
                                                   @Field("page") String page);

    //分类
    @POST("api/appdataport/home/index.php?act=classify")
    Observable<BaseBean<ClassifyBean>> getClassifyData();

    //久零商城页
    @FormUrlEncoded
    @POST("api/appdataport/home/index.php?act=shop")
    Observable<BaseBean<JLShopPageBean>> getJLShopPageData(@Field("city") String city);

    //久零商家页
    @FormUrlEncoded
    @POST("api/appdataport/home/index.php?act=store")
    Observable<BaseBean<JLStorePageBean>> getJLStorePageData(@Field("city") String city,
                                                             @Field("longitude") String longitude,
                                                             @Field("latitude") String latitude);

    //启动页广告
    @POST("api/appdataport/home/index.php?act=advert")
    Observable<BaseBean<AdvertEntity>> getAdvertData();

    //版本检查（原始JSON，键为state）
    @POST("api/appdataport/home/index.php?act=version")
    Observable<String> getAppVerssion();

    //省市区（原始JSON）
    @POST("api/appdataport/home/index.php?act=region")
    Observable<String> getRegion();

    // ---------------- 商品 goods ----------------

    //全部商品首页
    @POST("api/appdataport/goods/index.php?act=allgoodhome")
    Observable<BaseBean<AllGoodBean>> getAllGoodHomeData();

    //商品详情
    @FormUrlEncoded
    @POST("api/appdataport/goods/index.php?act=detail")
    Observable<BaseBean<GoodDeatilBean>> getGoodDeatil(@Field("goods_id") String goodsId);

    //商品评价
    @FormUrlEncoded
    @POST("api/appdataport/goods/index.php?act=comments")
    Observable<BaseBean<GoodCommentBean>> getGoodComments(@Field("goods_id") String goodsId,
                                                          @Field("page") String page);

    //搜索商品
    @FormUrlEncoded
    @POST("api/appdataport/goods/index.php?act=search")
    Observable<BaseBean<GoodListBean>> getSearchGood(@Field("page") int page,
                                                     @Field("order") int order,
                                                     @Field("key") String keyWord,
                                                     @Field("type") int searchType);

    //分类商品
    @FormUrlEncoded
    @POST("api/appdataport/goods/index.php?act=category")
    Observable<BaseBean<GoodListBean>> getCidGood(@Field("cid") int cid,
                                                  @Field("page") int page,
                                                  @Field("order") int order,
                                                  @Field("brand") String brand);

    // ---------------- 店铺 store ----------------

    //店铺列表：cid key city type longitude latitude order
    @FormUrlEncoded
    @POST("api/appdataport/store/index.php?act=storelist")
    Observable<BaseBean<StoreListBean>> getStoreList(@FieldMap Map<String, String> params);

    //店铺信息
    @FormUrlEncoded
    @POST("api/appdataport/store/index.php?act=info")
    Observable<BaseBean<StoreInfoBean>> getStoreInfo(@Field("store_id") String storeId);

    //店铺首页商品
    @FormUrlEncoded
    @POST("api/appdataport/store/index.php?act=goods")
    Observable<BaseBean<StoreGoodBean>> getStoreGoods(@Field("store_id") String storeId,
                                                      @Field("type") String type);

    //店铺商品列表
    @FormUrlEncoded
    @POST("api/appdataport/store/index.php?act=goodslist")
    Observable<BaseBean<GoodListBean>> getStoreGoods(@Field("store_id") String storeId,
                                                     @Field("page") String page,
                                                     @Field("order") String order,
                                                     @Field("key") String key,
                                                     @Field("cate_id") String cateId);

    // ---------------- 购物车 cart ----------------

    //购物车列表
    @FormUrlEncoded
    @POST("api/appdataport/cart/index.php?act=list")
    Observable<BaseBean<ShopCartBean>> getShopCartList(@Field("SID") String sid,
                                                       @Field("MID") String mid);

    //加入购物车：SID MID GoodsID AttrID Count（原始JSON，data.recid）
    @FormUrlEncoded
    @POST("api/appdataport/cart/index.php?act=add")
    Observable<String> addShopCart(@FieldMap Map<String, String> params);

    //修改数量：SID MID cart_id state
    @FormUrlEncoded
    @POST("api/appdataport/cart/index.php?act=edit")
    Observable<BaseBean> editShopCartAmount(@FieldMap Map<String, String> params);

    //删除：SID MID cart_id
    @FormUrlEncoded
    @POST("api/appdataport/cart/index.php?act=del")
    Observable<BaseBean> delShopCartAmount(@FieldMap Map<String, String> params);

    // ---------------- 订单 order ----------------

    //立即购买：SID MID GID AttrID Count
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=gobuy")
    Observable<BaseBean<SubmitOrderBean>> goBuy(@FieldMap Map<String, String> params);

    //购物车结算：SID MID CartIDStr type store_id
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=submitinfo")
    Observable<BaseBean<SubmitOrderBean>> getSubmitOrderInfo(@FieldMap Map<String, String> params);

    //提交订单：MID SID AddressID ShippingIDStr cartIds store_id（原始JSON，data.order_id）
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=add")
    Observable<String> addOrder(@FieldMap Map<String, String> params);

    //立即购买提交：MID SID AID ShippingIDStr Goods_list（原始JSON，data[0]）
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=addgobuy")
    Observable<String> addOrderOfGoBuy(@FieldMap Map<String, String> params);

    //订单列表：SID MID State Page
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=list")
    Observable<BaseBean<OrderListBean>> getOrderList(@FieldMap Map<String, String> params);

    //订单详情：SID MID OrderID
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=info")
    Observable<BaseBean<OrderInfoBean>> orderInfo(@FieldMap Map<String, String> params);

    //确认收货：SID MID OrderID pwd
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=confirm")
    Observable<BaseBean> orderConfirm(@FieldMap Map<String, String> params);

    //取消订单：SID MID OrderID
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=cancel")
    Observable<BaseBean> orderCannel(@FieldMap Map<String, String> params);

    //评价：SID MID OrderID StoreID GoodsID State Content
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=comment")
    Observable<BaseBean> addComment(@FieldMap Map<String, String> params);

    //物流
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=express")
    Observable<BaseBean<LogisticsBean>> getOrderExpress(@Field("MID") String mid,
                                                        @Field("SID") String sid,
                                                        @Field("invoice_no") String invoiceNo);

    //支付信息（订单 TYPE_A / 在线充值 TYPE_E）
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=pay")
    Observable<BaseBean<OrderPayBean>> orderPay(@FieldMap Map<String, String> params);

    //余额支付（原始JSON）
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=jlpay")
    Observable<String> jlPay(@FieldMap Map<String, String> params);

    //话费充值下单：SID MID mobile order_amount order_type payment_id news
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=farerecharge")
    Observable<BaseBean<OrderFareRechargeBean>> orderPayRareRecharge(@FieldMap Map<String, String> params);

    //支付完成：SID MID order_sn
    @FormUrlEncoded
    @POST("api/appdataport/order/index.php?act=paycomplete")
    Observable<BaseBean<PayCompleteBean>> payComplete(@FieldMap Map<String, String> params);

    // ---------------- 用户 user ----------------

    //登录
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=login")
    Observable<BaseBean<UserInfoBean>> login(@Field("name") String name,
                                             @Field("password") String password,
                                             @Field("platform") String platform,
                                             @Field("version") String version,
                                             @Field("push_token") String pushToken);

    //注册：name code password password2
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=register")
    Observable<BaseBean> userRegister(@FieldMap Map<String, String> params);

    //找回密码：mobile code password password2
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=forgotpwd")
    Observable<BaseBean> forgotPwd(@FieldMap Map<String, String> params);

    //短信验证码：[SID MID] mobile isexist（原始JSON）
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=sendcode")
    Observable<String> sendPhoneCode(@FieldMap Map<String, String> params);

    //修改登录密码：SID MID Pwd_Old Pwd_New Pwd_Affirm
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=updatepwd")
    Observable<BaseBean> updateLoginPwd(@FieldMap Map<String, String> params);

    //修改支付密码：SID MID mobile code password password2
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=updatepaypwd")
    Observable<BaseBean> updatePayPwd(@FieldMap Map<String, String> params);

    //个人资料
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=userinfo")
    Observable<BaseBean<MyUserInfoBean>> getUserInfo(@Field("MID") String mid,
                                                     @Field("SID") String sid);

    //修改个人资料
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=updateuserinfo")
    Observable<BaseBean> updateUserInfo(@FieldMap Map<String, String> params);

    //开户状态
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=openaccount")
    Observable<BaseBean<OpenAccountBean>> getOpenAccount(@Field("MID") String mid,
                                                         @Field("SID") String sid);

    //提交开户：MID SID company username id_card phone code（原始JSON，data.url）
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=openaccountsubmit")
    Observable<String> getOpenAccountResult(@FieldMap Map<String, String> params);

    //招行解绑
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=delcmb")
    Observable<BaseBean> delCMBMember(@Field("MID") String mid,
                                      @Field("SID") String sid);

    //消息列表
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=msglist")
    Observable<BaseBean<UserMsgBean>> getUserMsg(@Field("MID") String mid,
                                                 @Field("SID") String sid,
                                                 @Field("page") String page);

    //消息已读
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=readmsg")
    Observable<BaseBean> changeMsgStatus(@Field("MID") String mid,
                                         @Field("SID") String sid,
                                         @Field("id") String id);

    //收藏商品：SID MID goods_id
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=collectgoods")
    Observable<BaseBean> addGoodCollect(@FieldMap Map<String, String> params);

    //取消收藏商品
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=delcollectgoods")
    Observable<BaseBean> delCollectGood(@Field("MID") String mid,
                                        @Field("SID") String sid,
                                        @Field("goods_id") String goodsId);

    //收藏店铺
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=collectstore")
    Observable<BaseBean> addStoreCollect(@Field("SID") String sid,
                                         @Field("MID") String mid,
                                         @Field("store_id") String storeId);

    //取消收藏店铺
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=delcollectstore")
    Observable<BaseBean> delCollectStore(@Field("MID") String mid,
                                         @Field("SID") String sid,
                                         @Field("store_id") String storeId);

    //收藏的商品
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=collectgoodslist")
    Observable<BaseBean<CollectGoodsBean>> getCollectGoods(@Field("MID") String mid,
                                                           @Field("SID") String sid,
                                                           @Field("page") String page);

    //收藏的店铺
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=collectstorelist")
    Observable<BaseBean<CollectStoreBean>> getCollectStores(@Field("MID") String mid,
                                                            @Field("SID") String sid,
                                                            @Field("page") String page);

    //收货地址列表
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=addresslist")
    Observable<BaseBean<AddressBean>> getAddressList(@Field("SID") String sid,
                                                     @Field("MID") String mid);

    //收货地址详情
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=addressinfo")
    Observable<BaseBean<AddressInfoBean>> getAddressInfo(@Field("SID") String sid,
                                                         @Field("MID") String mid,
                                                         @Field("addr_id") String addrId);

    //新增地址：SID MID consignee region_id address zipcode phone_tel phone_mob isDefault
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=addaddress")
    Observable<BaseBean> addAddressInfo(@FieldMap Map<String, String> params);

    //修改地址：同上加 address_id
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=editaddress")
    Observable<BaseBean> updateAddressInfo(@FieldMap Map<String, String> params);

    //删除地址
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=deladdress")
    Observable<BaseBean> delAddress(@Field("SID") String sid,
                                    @Field("MID") String mid,
                                    @Field("addr_id") String addrId);

    //设为默认地址
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=defaultaddress")
    Observable<BaseBean> updateDefaultAddress(@Field("MID") String mid,
                                              @Field("SID") String sid,
                                              @Field("addr_id") String addrId,
                                              @Field("isDefault") String isDefault);

    //消费/充值记录：SID MID Type Page
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=record")
    Observable<BaseBean<RecordBean>> getRecordData(@FieldMap Map<String, String> params);

    //话费充值记录：SID MID Page
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=rephone")
    Observable<BaseBean<RePhoneBean>> getRePhone(@FieldMap Map<String, String> params);

    //0元购券明细
    @FormUrlEncoded
    @POST("api/appdataport/user/index.php?act=zerocoupon")
    Observable<BaseBean<ZeroCouponEntity>> getZeroCouponData(@Field("MID") String mid,
                                                             @Field("SID") String sid,
                                                             @Field("page") String page);
}
