/*
 * Sends three account-security requests for the signed-in user: changing the login password,
 * requesting an SMS code and changing the payment password. Each method builds a form map that
 * starts with SID and MID from Constant.userInfoBean, so that bean must be set before any call.
 * The request runs on the IO scheduler and its result arrives on the Android main thread. There,
 * an RxSubscribe built on mLoading routes the outcome to the view's success, error or setCode
 * callback. Every chain is handed to addSubscription.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.UpdatePasswordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码的presenter
public class UpdatePasswordPresenter extends MVPPresenter<UpdatePasswordView> {


    private static final String TAG = "UpdatePasswordPresenter";

    public UpdatePasswordPresenter(UpdatePasswordView iView) {
        super(iView);
    }


    /**
     * 修改登录密码接口
     *
     * @param Pwd_Old    旧密码
     * @param Pwd_New    新密码
     * @param Pwd_Affirm 确认新密码
     */
    public void updateLoginPwd(String Pwd_Old, String Pwd_New, String Pwd_Affirm) {
        // Keys are the form field names sent as given. This method never compares Pwd_New with
        // Pwd_Affirm; both are passed through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("SID", Constant.userInfoBean.sid);
        params.put("MID", Constant.userInfoBean.id);
        params.put("Pwd_Old", Pwd_Old);
        params.put("Pwd_New", Pwd_New);
        params.put("Pwd_Affirm", Pwd_Affirm);
        // observeOn(mainThread) comes last, so the callbacks below may touch the view. A reply
        // that arrives is still checked with success(): a refused change reaches _onNext with its
        // msg, while transport failures reach _onError.
        addSubscription(mDefaultRquest.updateLoginPwd(params)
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


    /**
     * 获取手机验证码
     *
     * @param mobile 手机号
     */
    public void sendPhoneCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("SID", Constant.userInfoBean.sid);
        params.put("MID", Constant.userInfoBean.id);
        params.put("mobile", mobile);
        // isexist is always "1" here, while the registration presenter sends "1" or "0" by caller
        // choice; this version also adds the session values.
        params.put("isexist", "1");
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
                            // String.valueOf lets a numeric 0 and the text "0" both pass the check
                            // below. A missing status or msg key throws JSONException and ends in
                            // the catch.
                            String status = String.valueOf(object.get("status"));
                            String msg = String.valueOf(object.get("msg"));
                            if (status.equals("0")) {
                                // The returned object is not kept. The call matters only because
                                // it throws when "data" is absent or not an object, which turns
                                // the reply into an error instead of a setCode call.
                                object.getJSONObject("data");
                                getView().setCode("60");
                            } else
                                getView().error(msg);
                        } catch (JSONException e) {
                            // Parse failures are shown with the JSON library's own message text.
                            getView().error(e.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean connectError) {
                        getView().error(message);

                    }
                });


    }

    /**
     * 修改支付密码接口
     *
     * @param mobile    用户手机号。
     * @param code      短信验证码。
     * @param password  新密码。
     * @param password2 确认密码。
     */
    public void updatePayPwd(String mobile, String code, String password, String password2) {
        // Unlike updateLoginPwd, no old password is sent. The request carries the mobile number
        // and the SMS code from sendPhoneCode, plus the new password twice.
        Map<String, String> params = new HashMap<>();
        params.put("SID", Constant.userInfoBean.sid);
        params.put("MID", Constant.userInfoBean.id);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("password2", password2);
        addSubscription(mDefaultRquest.updatePayPwd(params)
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


    /**
     * The class keeps no fields besides TAG, so there is nothing to clear.
     */
    @Override
    protected void destroy() {

    }
}
