/*
 * Drives a pay-order screen for several order kinds. Each kind has its own detail endpoint.
 * Loaders fetch one order, store its number, total and JLQ amount in shared fields, and pass the
 * bean to the view. verify then checks an SMS code and, from the view's pay type and the cash left
 * after the JLQ amount, calls pay2All. The reply to pay2All decides whether the view exits or
 * opens mView.wxPay or mView.aliPay. Because these fields are read across calls, a loader or
 * setViewData must fill money and userJLQ before verify runs. Every request's _onError shows its
 * message through mView.hint.
 */
package com.example.jlshop.demand.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.MobileRechargeOrderContract;
import com.example.jlshop.demand.demandBean.DemandOrderBean;
import com.example.jlshop.demand.demandBean.SubmitOrderTempBeans;
import com.example.jlshop.demand.demandBean.bean.HouseOrderBean;
import com.example.jlshop.demand.demandBean.bean.MobileOrderBean;
import com.example.jlshop.demand.demandBean.bean.OilOrderBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketConformInfo;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRechargeOrderPresenter extends BasePresenter<MobileRechargeOrderContract.View> implements MobileRechargeOrderContract.Presenter<MobileRechargeOrderContract.View> {
    /**
     * Shared between requests and null until set. orderNo is written by every loader and by the
     * ticket pay calls, and read by startActivity, paySuccess and verify. money and userJLQ are
     * numeric text, written by the detail loaders or setViewData and parsed as doubles in
     * getCrashPay and pay2All.
     */
    private String money, userJLQ, orderNo;

    //冲话费
    public void getMobileOrder(Long type, String faceValue,
                               String mobile, String phoneType, String phoneAddress) {
        // Creates the order, then chains into getOrderDetail with the returned order number. So
        // money and userJLQ come from the detail reply, not from faceValue.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getMobileOrder(type, faceValue, mobile, phoneType, phoneAddress)
                .compose(RxHelper.<DemandOrderBean>handleResult()), new RxSubscribe<DemandOrderBean>(mLoaingDialog) {
                    @Override
                    protected void _onNext(DemandOrderBean demandOrderBean) {
                        getOrderDetail(demandOrderBean.getOrderno());
                    }

                    @Override
                    protected void _onError(String msg, boolean isNetError) {
                        mView.hint(msg);
                        mView.showError(msg);
                    }
                });
    }

    //信息详情
    public void getOrderDetail(String orderId) {
        // An empty id returns before orderNo is overwritten, so the earlier order number and
        // amounts stay in place.
        if (TextUtils.isEmpty(orderId)) return;
        this.orderNo = orderId;
        // The request carries the view's type. getOrderDetail2Flow sends this same request and
        // handles the reply identically.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOrderInfo(orderId, mView.getType())
                .compose(RxHelper.<MobileOrderBean>handleResult()), new RxSubscribe<MobileOrderBean>(null) {
                    @Override
                    protected void _onNext(MobileOrderBean mobileOrderBean) {
                        // These two values are what verify later splits into the JLQ part and the
                        // cash part of the payment.
                        money = mobileOrderBean.getMoney();
                        userJLQ = mobileOrderBean.getUser_jlq();
                        mView.setOrderInfo(mobileOrderBean);
                        TLogUtils.logE("xxx", "money=" + money + "userJLQ=" + userJLQ);
                    }

                    @Override
                    protected void _onError(String msg, boolean isNetError) {
                        mView.hint(msg);
                        mView.showError(msg);
                    }
                });
    }

    //流量详情
    public void getOrderDetail2Flow(String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        this.orderNo = orderId;
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOrderInfo(orderId, mView.getType())
                .compose(RxHelper.<MobileOrderBean>handleResult()), new RxSubscribe<MobileOrderBean>(null) {
                    @Override
                    protected void _onNext(MobileOrderBean mobileOrderBean) {
                        money = mobileOrderBean.getMoney();
                        userJLQ = mobileOrderBean.getUser_jlq();
                        mView.setOrderInfo(mobileOrderBean);
                        TLogUtils.logE("xxx", "money=" + money + "userJLQ=" + userJLQ);
                    }

                    @Override
                    protected void _onError(String msg, boolean isNetError) {
                        mView.hint(msg);
                        mView.showError(msg);
                    }
                });
    }

    //加油卡详情
    public void getOrderDetail2Oil(String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        this.orderNo = orderId;
        // Oil card orders use their own endpoint and bean, but the total and JLQ amount are read
        // with the same getMoney and getUser_jlq pair.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOrderInfo2OilCard(orderId, mView.getType())
                .compose(RxHelper.<OilOrderBean>handleResult()), new RxSubscribe<OilOrderBean>(null) {
                    @Override
                    protected void _onNext(OilOrderBean mobileOrderBean) {
                        money = mobileOrderBean.getMoney();
                        userJLQ = mobileOrderBean.getUser_jlq();
                        mView.setOrderInfo(mobileOrderBean);
                        TLogUtils.logE("xxx", "money=" + money + "userJLQ=" + userJLQ);
                    }

                    @Override
                    protected void _onError(String msg, boolean isNetError) {
                        mView.hint(msg);
                        mView.showError(msg);
                    }
                });
    }

    //缴暖订单详情
    public void getOrderDetail2House(String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        this.orderNo = orderId;
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getOrderInfo2House(orderId, mView.getType())
                .compose(RxHelper.<HouseOrderBean>handleResult()), new RxSubscribe<HouseOrderBean>(null) {
                    @Override
                    protected void _onNext(HouseOrderBean houseOrderBean) {
                        // For this order kind the total comes from getAmount rather than getMoney.
                        money = houseOrderBean.getAmount();
                        userJLQ = houseOrderBean.getUser_jlq();
                        mView.setOrderInfo(houseOrderBean);
                        TLogUtils.logE("xxx", "money=" + money + "userJLQ=" + userJLQ);
                    }

                    @Override
                    protected void _onError(String msg, boolean isNetError) {
                        mView.hint(msg);
                        mView.showError(msg);
                    }
                });
    }

    public void getTicketOrderDetail(String ticket) {
        // Unlike the detail loaders there is no empty check, so any value, even an empty one,
        // replaces orderNo and is sent.
        orderNo = ticket;
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .getTicketOrderDetail(ticket)
                .compose(RxHelper.<TicketOrderBean>handleResult()), new RxSubscribe<TicketOrderBean>(mLoaingDialog) {

            @Override
            protected void _onNext(TicketOrderBean ticketOrderBean) {
                // For tickets the total is getTotalPayCash and the JLQ amount is getJlq.
                money = ticketOrderBean.getTotalPayCash();
                userJLQ = ticketOrderBean.getJlq();
                mView.setOrderInfo(ticketOrderBean);
                TLogUtils.logE("xxx", "money=" + money + "userJLQ=" + userJLQ);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
                mView.showError(msg);
            }
        });
    }

    public void verify(String verifyCode) {
        // Not composed with handleResult: the raw BaseBean arrives here with its own schedulers,
        // and status "0" means the code was accepted.
        addSubscription(RetrofitClient.getTrcInstance().
                getApiService().conformVer(verifyCode).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoaingDialog) {

            @Override
            protected void _onNext(BaseBean verifyBean) {
                TLogUtils.logE("xxx", verifyBean.msg);
                TLogUtils.logE("xxx", verifyBean.status);
                if (verifyBean.status.equals("0")) {
                    // getCrashPay parses money and userJLQ with Double.valueOf, so one of the
                    // loaders or setViewData must already have set them to numbers. Example: money
                    // "100" and userJLQ "30" give "70.0". With pay type 4 that sends "30" as bond
                    // with all=2, and pay2All then calls wxPay for "70.0". With userJLQ "120",
                    // getCrashPay shows a hint and returns "0.0", so the full money goes with
                    // all=0 and the view exits.
                    String crashPay = getCrashPay(money, userJLQ);
                    boolean pay = Double.valueOf(crashPay) > 0;
                    TLogUtils.logE("xxx", mView.getPayType() + "  " + pay);
                    // Pay type 1 always sends the full money with all=0. Types 4 and 5 send only
                    // the JLQ amount when cash remains, using all 2 or 3 so pay2All opens the
                    // matching payment for the rest. Any other pay type sends nothing.
                    switch (mView.getPayType()) {
                        case 1:
                            pay2All("1", orderNo, money, 0);
                            break;
                        case 4:
                            if (Double.valueOf(crashPay) > 0)
                                pay2All("4", orderNo, userJLQ, 2);
                            else
                                pay2All("4", orderNo, money, 0);
                            break;
                        case 5:
                            if (Double.valueOf(crashPay) > 0)
                                pay2All("5", orderNo, userJLQ, 3);
                            else
                                pay2All("5", orderNo, money, 0);
                            break;
                    }
                } else
                    mView.hint(verifyBean.msg);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    /**
     * Posts id, reqtime and sign to payByBond. Status "0" is only logged; any other status shows
     * its msg.
     */
    private void payJLJ(String id, String reqtime, String sign) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().payByBond(id, reqtime, sign)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoaingDialog) {

            @Override
            protected void _onNext(BaseBean baseBean) {
                if (baseBean.status.equals("0"))
                    TLogUtils.logE("xxx", baseBean.toString());
                else
                    mView.hint(baseBean.msg);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    private void payByBond(String id, String reqtimeAndSign) {
        TLogUtils.logE("xxx", id + "  " + reqtimeAndSign);
        // Same flow as payJLJ, but reqtime and sign travel as one joined argument to the
        // two-argument payByBond.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().payByBond(id, reqtimeAndSign)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoaingDialog) {

            @Override
            protected void _onNext(BaseBean baseBean) {
                if (baseBean.status.equals("0"))
                    TLogUtils.logE("xxx", baseBean.toString());
                else
                    mView.hint(baseBean.msg);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    public void pay2BusAndTrainTicket(String orderNo, String bond) {
        TLogUtils.logE("xxx", orderNo, bond);
        this.orderNo = orderNo;
        // The reply arrives as a raw JSON string, and status and msg are read from it here.
        // orderNo is kept so that a later paySuccess reports this order.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().payBusAndTrainByJLQ(orderNo, bond)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<String>(mLoaingDialog) {
            @Override
            protected void _onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // Only a failure status is shown to the user. Success and bad JSON pass
                    // silently.
                    if (!status.equals("0"))
                        mView.hint(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    public void pay2PlainTicket(String orderNo, String bond) {
        TLogUtils.logE("xxx", orderNo, bond);
        this.orderNo = orderNo;
        // Uses the same payBusAndTrainByJLQ endpoint and reply handling as pay2BusAndTrainTicket.
        // A missing status or msg key throws JSONException, which is only printed.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().payBusAndTrainByJLQ(orderNo, bond)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<String>(mLoaingDialog) {
            @Override
            protected void _onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (!status.equals("0"))
                        mView.hint(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    public void startActivity(Context context, String phoneNumber) {
        // Passes whichever order number was stored last, or null if no loader or pay call has run
        // yet.
        IntentRouter.openSmsVerificationCodeActivity(context, orderNo, phoneNumber);
    }

    public void getPlainInfo(String id) {
        // Stores the id as orderNo but leaves money and userJLQ as they were.
        orderNo = id;
        addSubscription(RetrofitClient.getTrcInstance().getApiService()
                .getPlainTicketConformInfo(id)
                .compose(RxHelper.<PlainTicketConformInfo>handleResult()), new RxSubscribe<PlainTicketConformInfo>(mLoaingDialog) {
            @Override
            protected void _onNext(PlainTicketConformInfo plainTicketConformInfo) {
                // A reply with no passenger list is dropped without any hint, so the view keeps
                // its previous content.
                if (plainTicketConformInfo != null && plainTicketConformInfo.getPassagers() != null)
                    mView.setOrderInfo(plainTicketConformInfo);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    @Override
    public void paySuccess() {
        TLogUtils.logE("xxx", "paySuccess");
        // Reports the stored orderNo as paid. Only status "0" shows msg; other statuses pass
        // silently.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().paySuccess(orderNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoaingDialog) {
            @Override
            protected void _onNext(BaseBean baseBean) {
                TLogUtils.logE("xxx", baseBean.status);
                if (baseBean.status.equals("0"))
                    mView.hint(baseBean.msg);
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                mView.hint(msg);
            }
        });
    }

    @Override
    public void setViewData(String orderNo, String userJlq, String goodsPrice, List<SubmitOrderTempBeans.TempBean> paramsList) {
        // The plane order's reply has no amount: its pay screen hands over the total it shows.
        money = goodsPrice;
        userJLQ = userJlq;
    }

    /**
     * id carries the pay type as text, and bond carries either the JLQ amount or the whole total.
     * all selects the view action after a status "0" reply: 0 exits, 2 or 3 pay the remainder via
     * wxPay or aliPay, 4 or 5 pay the full money via wxPay or aliPay. Any other value does
     * nothing.
     */
    public void pay2All(String id, String orderNo, String bond, int all) {
        TLogUtils.logE("xxx", orderNo);
        TLogUtils.logE("xxx", "最新付款接口");
        addSubscription(RetrofitClient.getTrcInstance()
                .getApiService().payAll(id, orderNo, bond)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<String>(mLoaingDialog) {
            @Override
            protected void _onNext(String s) {
                TLogUtils.logE("xxx", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("0")) {
                        // Without both amounts the remainder can't be computed, so an error text
                        // is shown and no payment screen opens.
                        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(userJLQ)) {
                            mView.hint("订单数据异常，请联系客户查询订单");
                            return;
                        }
                        // Not clamped at zero as in getCrashPay, and only the 2 and 3 branches use
                        // it. Example: money "100" and userJLQ "30" give 70.0, sent as "70.0".
                        double crashPay = Double.parseDouble(money) - Double.parseDouble(userJLQ);
                        if (all == 2) {
                            mView.wxPay(orderNo, String.valueOf(crashPay));
                        } else if (all == 3)
                            mView.aliPay(orderNo, String.valueOf(crashPay));
                        else if (all == 0) {
                            mView.exit(orderNo, msg);
                        } else if (all == 5) {
                            // Branches 4 and 5 hand over the stored total text unchanged, not the
                            // computed remainder.
                            mView.aliPay(orderNo, money);
                        } else if (all == 4) {
                            mView.wxPay(orderNo, money);
                        }
                    } else
                        mView.hint(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String msg, boolean isNetError) {
                TLogUtils.logE(msg, isNetError);
                mView.hint(msg);
            }
        });
    }

    @Override
    public void goPay() {

    }

    /**
     * Returns the cash still due after the JLQ amount, formatted by String.valueOf. Example: all
     * "100" and jlq "30" give "70.0". jlq "120" exceeds the total, so a hint is shown and "0.0"
     * returned. Equal amounts give "0.0" with no hint. Double.valueOf throws on non-numeric input.
     */
    public String getCrashPay(String all, String jlq) {
        double crashPay;
        Double allPrice = Double.valueOf(all);
        Double jiulingjiu = Double.valueOf(jlq);
        if (jiulingjiu > allPrice) {
            mView.hint("本次支付将优先使用久零券支付");
            crashPay = 0;
        } else {
            crashPay = allPrice - jiulingjiu;
        }
        return String.valueOf(crashPay);
    }
}
