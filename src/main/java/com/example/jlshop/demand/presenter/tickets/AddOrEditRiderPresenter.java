/*
 * Sends a rider's name, card id and phone number to the server, either as a new entry or as an
 * edit of an existing rider id, and reports the outcome to the view. Both methods run the request
 * on the io scheduler and deliver the reply on the Android main thread. The JSON reply's "status"
 * of "0" closes the screen through exit, and any other status shows a hint.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.ticket.AddOrEditRiderContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrEditRiderPresenter extends BasePresenter<AddOrEditRiderContract.View> implements AddOrEditRiderContract.Presenter<AddOrEditRiderContract.View> {
    @Override
    public void upLoadAddRiderInfo(String name, String cardId, String phoneNumber) {
        // The API method takes the phone number before the card id, so the last two arguments are
        // swapped relative to this method's own parameter order.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().addRiderInfo(name, phoneNumber, cardId).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog) {
                    @Override
                    protected void _onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status=jsonObject.getString("status");
                            // Only the exact string "0" counts as success; every other status
                            // value takes the failure branch.
                            if(status.equals("0")){
                                mView.exit();
                            }else {
                                // getString throws if "msg" is absent, so such a failure reply
                                // reaches the catch, which shows the exception message instead.
                                String msg=jsonObject.getString("msg");
                                mView.hint(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON or has no "status" ends here, so the view
                            // shows the parser's exception text instead of a server message.
                            mView.hint(e.getMessage());
                        }
                    }

                    // The network-error flag is not read; every failure just shows the message.
                    @Override
                    protected void _onError(String message, boolean isNetWorkError) {
                        mView.hint(message);
                    }
                });
    }

    @Override
    public void upLoadEditRiderInfo(String name, String cardId, String phoneNumber, int riderId) {
        // The rider id goes first, as its decimal string, ahead of name, phone and card id, so the
        // server edits that existing rider.
        addSubscription(RetrofitClient.getTrcInstance().getApiService().
                editRiderInfo(String.valueOf(riderId),name, phoneNumber, cardId).
        subscribeOn(Schedulers.io()).
        unsubscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoaingDialog){
            @Override
            protected void _onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status=jsonObject.getString("status");
                    // Adding follows the same rule: "0" closes the screen, and otherwise the
                    // server's "msg" is shown.
                    if(status.equals("0")){
                        mView.exit();
                    }else {
                        String msg=jsonObject.getString("msg");
                        mView.hint(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hint(e.getMessage());
                }
            }

            @Override
            protected void _onError(String message, boolean isNetWorkError) {
                mView.hint(message);
            }
        });

    }
}
