/*
 * Loads the member's paged records for a list screen and hands them to a RecordView. getData is
 * the entry point. Tab position 2 is routed to getPhoneList, which calls a separate endpoint,
 * while every other position is sent as the Type of the record request. Both requests carry the
 * logged-in member's SID and MID from Constant.userInfoBean, so a user must be loaded before
 * either is called. Both end in either setViewData with a new list or error with a message.
 */
package com.example.jlshop.mvp.presenter;

import android.util.Log;

import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.RePhoneBean;
import com.example.jlshop.bean.RecordBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.RecordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordPresenter extends MVPPresenter<RecordView>{
    private static final String TAG = "RecordPresenter";
    public RecordPresenter(RecordView iView) {
        super(iView);
    }

    public void getData(int selectedPos, int page) {
        // Position 2 never reaches the record endpoint: getData(2, 3) becomes getPhoneList(3),
        // while getData(1, 3) sends Type "1" and Page "3".
        if(selectedPos==2){
            getPhoneList(page);
        }else{
            Map<String, String> mMap = new HashMap<>();
            mMap.put("SID", Constant.userInfoBean.sid);
            mMap.put("MID", Constant.userInfoBean.id);
            mMap.put("Type", String.valueOf(selectedPos));
            mMap.put("Page", String.valueOf(page));
            // the session id is left out of the log
            Log.e(TAG, "_onNext=Type " + selectedPos + ", Page " + page);
            addSubscription(mDefaultRquest.getRecordData(mMap).compose(RxHelper.handleResult()), new RxSubscribe<RecordBean>(mLoading) {
                @Override
                protected void _onNext(RecordBean recordBean) {
                    Log.e(TAG, "_onNext: "+recordBean.toString() );
                    // A response without a list is reported through error with a fixed no-records
                    // message instead of showing an empty list.
                    if (recordBean.list != null) {
                        List list = new ArrayList(recordBean.list);
                        getView().setViewData(list);
                    } else {
                        getView().error("暂无记录");
                    }
                }

                @Override
                protected void _onError(String message, boolean b) {
                    getView().error(message);
                }
            });
        }
    }



    public void getPhoneList(int page){
        Map<String, String> mMap = new HashMap<>();
        mMap.put("SID", Constant.userInfoBean.sid);
        mMap.put("MID", Constant.userInfoBean.id);
        mMap.put("Page", String.valueOf(page));
        addSubscription(mDefaultRquest.getRePhone(mMap).compose(RxHelper.handleResult()), new RxSubscribe<RePhoneBean>(mLoading) {
            @Override
            protected void _onNext(RePhoneBean bean) {
                List list = new ArrayList();
                if (bean.list == null) {
                    getView().error("暂无记录");
                    return;
                }
                // Copies the items one by one into a new list, so the view is handed a list
                // separate from the bean's own.
                for (int i = 0; i < bean.list.size(); i++) {
                    list.add(bean.list.get(i));
                }
                getView().setViewData(list);
            }

            @Override
            protected void _onError(String message, boolean b) {
                getView().error(message);
            }
        });
    }

    @Override
    protected void destroy() {

    }
}
