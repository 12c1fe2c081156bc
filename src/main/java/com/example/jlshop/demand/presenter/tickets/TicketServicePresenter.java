/*
 * Looks up the device's city from a public IP-location service and saves it through the view. The
 * reply is text that wraps a JSON object, so the object is cut out and its "cname" field is passed
 * to saveLocation.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.TicketServiceContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class TicketServicePresenter extends BasePresenter<TicketServiceContract.View> implements TicketServiceContract.Presenter<TicketServiceContract.View> {
    @Override
    public void getLocation() {
        // The client is obtained for a fixed base address instead of the shared instance, and no
        // loading dialog is passed.
        addSubscription(RetrofitClient.getPureInstance("http://pv.sohu.com/").getApiService().
                getLocation()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(null) {
            @Override
            protected void _onNext(final String s) {
                try {
                    // Keeps the text from the first "{" to the last "}" inclusive. A missing brace
                    // makes substring or the JSON parser throw, and the broad catch below absorbs
                    // that.
                    String json=s.substring(s.indexOf("{"),s.lastIndexOf("}")+1);
                    JSONObject jsonObject=new JSONObject(json);
                    String city=jsonObject.getString("cname");
                    mView.saveLocation(city);
                } catch (Exception e) {
                  e.printStackTrace();
                }
            }

            // Failures leave the view untouched, so no location is saved.
            @Override
            protected void _onError(String message, boolean isNetWorkError) {

            }
        });
    }
}
