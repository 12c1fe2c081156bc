/*
 * Logs a user in with a mobile number and verification code, also sending the platform name
 * "android", the app version and the stored push token. On success it stores the user in the
 * global Constant fields and registers the push token for push. It then tells the view. Errors go
 * to loginFail. The request is added through addSubscription using the shared loading indicator.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.UserInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.LoginView;
import com.example.jlshop.push.PushUtils;
import com.example.jlshop.utils.AppUtils;
import com.example.jlshop.utils.SharedPreferencesUtils;

import java.util.HashSet;
import java.util.Set;

public class LoginPresenter extends MVPPresenter<LoginView> {
    private static final String TAG = "LoginPresenter";

    public LoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    protected void destroy() {
        App.log(TAG, "destroy: ");
    }

    /**
     * @param mobile account
     * @param vcode  login code
     */
    public void login(String mobile, String vcode) {
        // String.valueOf makes push_key a non-null String whatever getParam returns. The
        // preference default is the empty string.
        String push_key = String.valueOf(SharedPreferencesUtils.getParam(App.getInstance(), "push_token", ""));
        addSubscription(
                RetrofitClient.getInstance().getDefaultApiStore()
                        .login(mobile, vcode, "android", AppUtils.getVerssionName(App.getInstance()), push_key)
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<UserInfoBean>(mLoading) {
                    @Override
                    protected void _onNext(UserInfoBean accountInfo) {
                        // Global login state is set before the view is told, so loginSuccess can
                        // already read Constant.userInfoBean and isOnLine.
                        Constant.userInfoBean = accountInfo.user;
                        Constant.isOnLine = true;
                        TLogUtils.logE("xxx", accountInfo.toString());
                        // The same token is used both as the alias and as the single tag in the
                        // set.
                        Set<String> mset = new HashSet<>();
                        mset.add(push_key);
                        PushUtils.setAliasAndTags(App.getInstance(), push_key, mset);
                        getView().loginSuccess();
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().loginFail(message);
                    }
                });
    }


}
