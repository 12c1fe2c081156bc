/*
 * Loads, edits and creates a shipping address for the logged-in user. The user's sid and id are
 * read from Constant.userInfoBean, so every method here needs a logged-in user. getAddressInfo
 * stores the fetched address in infoBean, and getRegionIds later reads it to preselect the region
 * picker. updateAddress and addAddress send the form as a map of fields and pass the server's
 * message to success or error. Update also sends the address id, while add does not.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.AddressInfoBean;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.MyAddressEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MyAddressEditPresenter extends MVPPresenter<MyAddressEditView> {
    private static final String TAG = "MyAddressEditPresenter";

    public MyAddressEditPresenter(MyAddressEditView view) {
        super(view);
    }

    /**
     * Null until getAddressInfo succeeds. When a new address is being added it stays null, and
     * getRegionIds uses its fallback ids.
     */
    private AddressInfoBean infoBean;

    public void getAddressInfo(String addressId) {
        // Unlike the update and add calls, this request goes through RxHelper.handleResult, which
        // unwraps the response into an AddressInfoBean.
        addSubscription(mDefaultRquest.getAddressInfo(Constant.userInfoBean.sid, Constant.userInfoBean.id, addressId)
                        .compose(RxHelper.handleResult())
                , new RxSubscribe<AddressInfoBean>(mLoading) {
                    @Override
                    protected void _onNext(AddressInfoBean bean) {
                        infoBean = bean;
                        TLogUtils.logE(bean.toString());
                        getView().setViewData(bean);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }

    /**
     * regionIdLeast is sent under the key region_id. isDefault is sent as "1" when true and "2"
     * when false.
     */
    public void updateAddress(String addressId, String consignee, String phone_mob, String phone_tel, String zipcode, String address, String regionIdLeast, boolean isDefault) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("SID", Constant.userInfoBean.sid);
        hashMap.put("MID", Constant.userInfoBean.id);
        hashMap.put("address_id", addressId);
        hashMap.put("consignee", consignee);
        hashMap.put("region_id", regionIdLeast);
        hashMap.put("address", address);
        hashMap.put("zipcode", zipcode);
        hashMap.put("phone_tel", phone_tel);
        hashMap.put("phone_mob", phone_mob);
        hashMap.put("isDefault", isDefault ? "1" : "2");
        // the session id is kept out of the log
        Map<String, String> logMap = new HashMap<>(hashMap);
        logMap.remove("SID");
        App.log(TAG, "updateAddress: " + logMap.toString());
        // Threads are set explicitly: the request runs on the io scheduler and the result is
        // delivered on the Android main thread, where the view callbacks run.
        addSubscription(mDefaultRquest.updateAddressInfo(hashMap)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean bean) {
                        //修改地址成功
                        if (bean.success()) {
                            getView().success(bean.msg);
                        } else {
                            getView().error(bean.msg);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }


    /**
     * Builds the same field map as updateAddress but without address_id, and uses the same "1"/"2"
     * encoding for isDefault.
     */
    public void addAddress(String consignee, String phone_mob, String phone_tel, String zipcode, String address, String regionIdLeast, boolean isDefault) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("SID", Constant.userInfoBean.sid);
        hashMap.put("MID", Constant.userInfoBean.id);
        hashMap.put("consignee", consignee);
        hashMap.put("region_id", regionIdLeast);
        hashMap.put("address", address);
        hashMap.put("zipcode", zipcode);
        hashMap.put("phone_tel", phone_tel);
        hashMap.put("phone_mob", phone_mob);
        hashMap.put("isDefault", isDefault ? "1" : "2");
        addSubscription(mDefaultRquest.addAddressInfo(hashMap)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean bean) {
                        if (bean.success()) {
                            getView().success(bean.msg);
                        } else {
                            getView().error(bean.msg);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        getView().error(message);
                    }
                });
    }

    /**
     * 获取要返回级联选择器的地址id
     */
    public String[] getRegionIds() {
        // Without loaded address data, the picker gets the fixed fallback ids "3", "4", "0".
        if (infoBean == null) {
            return new String[]{"3", "4", "0"};
        }
        String one = infoBean.region_id1;
        String two = infoBean.region_id2;
        String three = infoBean.region_id3;
        // Each level is checked separately, and a null or empty id is replaced by that level's
        // fallback. For example, region_id1 "12", region_id2 "" and region_id3 null give {"12",
        // "4", "0"}.
        if (three == null || "".equals(three)) {
            three = "0";
        }
        if (two == null || "".equals(two)) {
            two = "4";
        }
        if (one == null || "".equals(one)) {
            one = "3";
        }
        return new String[]{one, two, three};
    }

    @Override
    protected void destroy() {

    }
}
