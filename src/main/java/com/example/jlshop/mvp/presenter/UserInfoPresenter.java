/*
 * Loads and saves the signed-in user's profile. getUserInfo fetches it by the user's id and sid
 * and hands the resulting MyUserInfoBean to the view. updateUserInfo posts the edited fields and
 * reports the server's verdict through success or error. Both read Constant.userInfoBean, so it
 * must be set first.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.MyUserInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.UserInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

//个人设置
public class UserInfoPresenter extends MVPPresenter<UserInfoView> {

    private static final String TAG = "UserInfoPresenter";

    public UserInfoPresenter(UserInfoView iView) {
        super(iView);
    }


    public void getUserInfo() {
        // The reply goes through RxHelper.handleResult, so _onNext receives a MyUserInfoBean. Any
        // failure ends in _onError and is shown via error().
        addSubscription(
                mDefaultRquest.getUserInfo(Constant.userInfoBean.id, Constant.userInfoBean.sid)
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<MyUserInfoBean>(mLoading) {
                    @Override
                    protected void _onNext(MyUserInfoBean bean) {

                        getView().setViewData(bean);
                    }

                    @Override
                    protected void _onError(String message, boolean connectError) {
                        getView().error(message);

                    }
                });
    }

    public void updateUserInfo(String user_name, String real_name, String birthday, String phone_tel, String email, int
            gender, String im_qq, String im_msn, String uploadedfile) {

        // The map is raw, yet every value put is a String, so the form carries only text; gender 1
        // becomes "1".
        Map params = new HashMap<>();
        params.put("SID", Constant.userInfoBean.sid);
        params.put("MID", Constant.userInfoBean.id);
        params.put("user_name", user_name);
        params.put("real_name", real_name);
        params.put("birthday", birthday);
        params.put("phone_tel", phone_tel);
        params.put("email", email);
        params.put("gender", String.valueOf(gender));
        params.put("im_qq", im_qq);
        params.put("im_msn", im_msn);
        // portrait is always sent as an empty string, since the method takes no portrait argument.
        params.put("portrait", "");
        // String concatenation turns a null uploadedfile into the text "null" rather than an empty
        // value.
        params.put("uploadedfile", "" + uploadedfile);


        addSubscription(mDefaultRquest.updateUserInfo(params)
                .subscribeOn(Schedulers.io())//请求放在哪里执行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<BaseBean>(mLoading) {
            @Override
            protected void _onNext(BaseBean bean) {
                // The whole reply is logged before branching, so refused updates are recorded too.
                App.log(TAG, "_onNext: " + bean);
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

    @Override
    protected void destroy() {

    }
}
