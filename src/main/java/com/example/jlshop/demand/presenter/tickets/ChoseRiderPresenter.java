/*
 * Loads the saved cards of a given type into the view and deletes one entry by id, then reloads
 * the rider list. The list arrives typed through RxHelper.handleResult. The delete reply is plain
 * JSON, parsed here after running on the io scheduler and returning to the main thread.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.ChoseRiderContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the rider list. It loads the cards of a type (riders are "3") and deletes entries.
 */
public class ChoseRiderPresenter extends BasePresenter<ChoseRiderContract.View> implements ChoseRiderContract.Presenter<ChoseRiderContract.View> {

    @Override
    public void getRiderInfo(String type) {
        // The type goes straight to getDemandCardList, and the view is refreshed with whatever
        // DemandCardBean arrives.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getDemandCardList(type).compose(RxHelper.handleResult()), new RxSubscribe<DemandCardBean>(mLoaingDialog) {
            @Override
            protected void _onNext(DemandCardBean demandCardBean) {
                mView.refreshView(demandCardBean);
            }

            @Override
            protected void _onError(String message, boolean isNetWorkError) {
                mView.hint(message);
            }
        });
    }


    @Override
    public void deleteInfo(String id) {
        // The request goes through the base class's mApiService rather than through RetrofitClient
        // as in getRiderInfo.
        addSubscription(mApiService.deleteInfo(id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new RxSubscribe<String>(mLoaingDialog) {

            @Override
            protected void _onNext(String s) {
               try {
                   //1.解析数据
                   JSONObject jsonObject = new JSONObject(s);
                   String status=jsonObject.getString("status");
                   // The server's msg is shown for success and failure alike. If "msg" is missing,
                   // getString throws before the hint, the catch only prints the stack trace, and
                   // the user sees nothing.
                   String msg=jsonObject.getString("msg");
                   //2.对话框提示
                   mView.hint(msg);
                   //3.如果成功 刷新账户
                   if(status.equals("0")){
                       // After a successful delete the list reloads the riders, card type "3".
                       getRiderInfo("3");
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
            }

            @Override
            protected void _onError(String message, boolean isNetWorkError) {
                mView.hint(message);
            }
        });
    }



}
