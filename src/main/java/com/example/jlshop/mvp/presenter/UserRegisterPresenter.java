/*
 * Handles sign-up and password reset. None of its requests include SID or MID, so it does not
 * depend on Constant.userInfoBean. sendPhoneCode asks for an SMS code, then addUser or forgotPwd
 * send that code with the chosen password twice. Each request runs on the IO scheduler and reports
 * back on the Android main thread through an RxSubscribe built on mLoading. Every chain is passed
 * to addSubscription.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.UserRegisterView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//注册
public class UserRegisterPresenter extends MVPPresenter<UserRegisterView> {

    public UserRegisterPresenter(UserRegisterView iView) {
        super(iView);
    }

    //获取手机验证码
    public void sendPhoneCode(String mobile, boolean isexist) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // isexist becomes "1" for true and "0" for false; the update-password screen always sends
        // "1".
        params.put("isexist", isexist ? "1" : "0");
        addSubscription(mDefaultRquest.sendPhoneCode(params)
                        .subscribeOn(Schedulers.io())//请求放在哪里执行
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new RxSubscribe<String>(mLoading) {
                    @Override
                    protected void _onNext(String data) {
                        JSONObject object;
                        try {
                            object = new JSONObject(data);
                            // String.valueOf lets a numeric or text status match "0". A missing
                            // status or msg key throws and is reported through the catch.
                            String status = String.valueOf(object.get("status"));
                            String msg = String.valueOf(object.get("msg"));
                            if (status.equals("0")) {
                                // This call is kept only because it throws: a reply without a
                                // "data" object skips setCode and shows the JSON error text.
                                object.getJSONObject("data");
                                getView().setCode("60");
                            } else
                                getView().error(msg);
                        } catch (JSONException e) {
                            getView().error(e.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean connectError) {
                        getView().error(message);

                    }
                });


    }


    //注册
    public void addUser(String name, String code, String password, String password2) {
        Map<String, String> params = new HashMap<>();
        // The first field is sent under "name", whereas forgotPwd sends the number under "mobile".
        params.put("name", name);
        params.put("code", code);
        params.put("password", password);
        params.put("password2", password2);
        addSubscription(mDefaultRquest.userRegister(params)
                .subscribeOn(Schedulers.io())//请求放在哪里执行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoading) {
            @Override
            protected void _onNext(BaseBean bean) {
                if (bean.success()) {
                    getView().success(bean.msg);
                } else
                    getView().error(bean.msg);
            }

            @Override
            protected void _onError(String message, boolean connectError) {
                getView().error(message);

            }
        });

    }

    //忘记密码修改
    public void forgotPwd(String mobile, String code, String password, String password2) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("password2", password2);
        addSubscription(mDefaultRquest.forgotPwd(params).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean bean) {
                        // Unlike the other handlers here, a refused reset puts a fixed notice in
                        // front of the server's msg before showing it.
                        if (bean.success()) {
                            getView().success(bean.msg);
                        } else getView().error("操作失败,请稍后重试！" + bean.msg);

                    }

                    @Override
                    protected void _onError(String message, boolean connectError) {
                        getView().error(message);

                    }
                });
    }

    /**
     * No fields need clearing; the class keeps no state.
     */
    @Override
    protected void destroy() {

    }
}
