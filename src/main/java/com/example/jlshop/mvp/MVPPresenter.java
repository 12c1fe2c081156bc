/*
 * Base presenter that holds its view, the default API store and one CompositeDisposable for its
 * requests. addSubscription subscribes to a request and tracks it, and showLoading and
 * dismissLoading toggle the dialog the activity passes in. onDestroy drops the view, disposes
 * every tracked request, hides the dialog and then calls the subclass's destroy.
 */
package com.example.jlshop.mvp;

import android.app.Dialog;

import com.example.jlshop.App;
import com.example.jlshop.api.ApiStores;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class MVPPresenter<V extends MVPView> {
    private static final String TAG = "MVPPresenter";
    protected Dialog mLoading;
    protected CompositeDisposable requests;
    protected ApiStores mDefaultRquest = null;
    private V mView;

    public MVPPresenter(V view) {
        this.mView = view;
        requests = new CompositeDisposable();
        mDefaultRquest = RetrofitClient.getInstance().getDefaultApiStore();
    }

    public void setLoadingDailog(Dialog loading) {
        this.mLoading = loading;
        mLoading.setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.show();

        }
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    public void onDestroy() {
        App.log(TAG, "onDestroy: ");
        // getView returns null after this, so callbacks that arrive later have to check it.
        this.mView = null;
        if (this.requests != null) {
            // Once disposed, a CompositeDisposable disposes anything added to it afterwards at
            // once, so requests added after onDestroy are cancelled immediately.
            this.requests.dispose();
        }
        dismissLoading();
        destroy();
    }

    /**
     * 集中所有的成员变量置空
     */
    protected abstract void destroy();

    /**
     * Only a non-null disposable from the subscriber is tracked; with a null subscriber nothing is
     * subscribed and the observable is returned untouched.
     */
    public <T> Observable<T> addSubscription(Observable<T> observable, RxSubscribe<T> subscriber) {
        if (requests == null) {
            requests = new CompositeDisposable();
        }
        if (subscriber != null) {
            observable.subscribe(subscriber);
            if (subscriber.getDisposable() != null) {
                requests.add(subscriber.getDisposable());
            }
        }
        return observable;
    }

    protected V getView() {
        return this.mView;
    }
}
