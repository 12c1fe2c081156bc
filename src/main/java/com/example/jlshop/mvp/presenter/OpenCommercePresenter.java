/*
 * Drives a merchant-account opening flow through three independent requests, each reading MID and
 * SID from Constant.userInfoBean, so a user must be logged in before any of them runs.
 * sendPhoneCode asks for a verification code for a phone number. commitCommerceInfo submits
 * company, real name, ID card, phone and that code, and passes the returned url to the view's
 * toNextStep. getOpenAccountStatus fetches the current state as an OpenAccountBean for initStatus.
 * The first two parse raw JSON strings by hand, while the status call uses RxHelper.handleResult
 * to get a bean.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.OpenAccountBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.OpenCommerceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCommercePresenter extends MVPPresenter<OpenCommerceView> {

    public OpenCommercePresenter(OpenCommerceView view) {
        super(view);
    }

    @Override
    protected void destroy() {

    }

    /**
     * The server keys differ from the parameter names: realname is sent as username, idcard as
     * id_card, mobile as phone and vcode as code.
     */
    public void commitCommerceInfo(String company, String mobile,
                                   String vcode, String realname, String idcard) {
        Map<String, String> args = new HashMap<>();
        args.put("MID", Constant.userInfoBean.id);
        args.put("SID", Constant.userInfoBean.sid);
        args.put("company", company);
        args.put("username", realname);
        args.put("id_card", idcard);
        args.put("phone", mobile);
        args.put("code", vcode);

        // The request runs on the io scheduler and its callbacks on the Android main thread, which
        // the getView() call relies on. It is subscribed directly rather than through
        // addSubscription, and RxSubscribe gets no loading object.
        RxRetrofitLoad.load(
                mDefaultRquest.getOpenAccountResult(args)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        )
                .subscribe(new RxSubscribe<String>(null) {
                    // These fields of the one-off subscriber hold the parsed status, msg and url;
                    // only url is passed on to the view, and only when status is 0.
                    private String msg;
                    private int status;
                    private String url;

                    @Override
                    protected void _onNext(String response) {
                        try {
                            // Expects a body with an int status, a string msg and a data object
                            // holding url; a missing key or a wrong type throws JSONException,
                            // which is logged.
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getInt("status");
                            msg = jsonObject.getString("msg");
                            JSONObject data = jsonObject.getJSONObject("data");
                            url = data.getString("url");
                        } catch (JSONException e) {
                            TLogUtils.logE("xxx", "Json解析异常", e.getMessage());
                            e.printStackTrace();
                        }

                        getView().toNextStep(status == 0 ? url : null);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        TLogUtils.logE("xxx", message);
                    }
                });
    }

    public void sendPhoneCode(String phone) {
        Map<String, String> args = new HashMap<>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("mobile", phone);
        args.put("isexist", "1");

        // Registered through addSubscription with mLoading and the same io/main-thread scheduling
        // as the commit request. Status is read as text, so both a numeric 0 and a string "0"
        // compare equal to "0".
        addSubscription(mDefaultRquest
                .sendPhoneCode(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoading) {
                    @Override
                    protected void _onNext(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = String.valueOf(jsonObject.get("status"));
                            TLogUtils.logE("xxx", String.valueOf(jsonObject.get("msg")));
                            if (status.equals("0")) {
                                jsonObject.getJSONObject("data");
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        TLogUtils.logE("xxx", message);
                    }
                });
    }

    public void getOpenAccountStatus() {
        // Goes to the Retrofit client's default API store directly instead of mDefaultRquest, and
        // passes MID and SID as separate arguments rather than as a map.
        RxRetrofitLoad.load(
                RetrofitClient.getInstance().getDefaultApiStore()
                        .getOpenAccount(Constant.userInfoBean.id,
                                Constant.userInfoBean.sid)
                        .compose(RxHelper.handleResult())
        ).subscribe(new RxSubscribe<OpenAccountBean>(null) {
            @Override
            protected void _onNext(OpenAccountBean openAccountBean) {
                TLogUtils.logE("xxx", openAccountBean.toString());
                getView().initStatus(openAccountBean);
            }

            @Override
            protected void _onError(String message, boolean isCanUseNet) {

            }
        });
    }
}
