/*
 * Base RxJava2 Observer that ties a progress dialog to the life of a request and turns any failure
 * into a readable message for the subclass. The dialog is dismissed in the constructor if it is
 * showing, shown in onSubscribe, and dismissed again in onError or onComplete, whichever ends the
 * stream. onError sorts the throwable by type into HTTP, connection, parsing, no-network, business
 * and unknown cases, each mapped to one _onError call. Only the business case passes true.
 */
package com.example.jlshop.demand.api.net;

import android.app.Dialog;

import com.example.jlshop.App;
import com.example.jlshop.demand.api.exception.BusinessException;
import com.example.jlshop.demand.api.exception.NetErrorException;
import com.example.jlshop.demand.constant.Constant;
import com.example.jlshop.demand.demandBean.MessageBean;
import com.example.jlshop.demand.demandBean.MessageEvent;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 继承原有Observer
 * 此类为数据观察者
 * 封装错误提示
 *
 * @param <T>
 */
public abstract class RxSubscribe<T> implements Observer<T> {

    // HTTP状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private Dialog dialog;
    /**
     * Kept so callers can dispose the subscription through getDisposable.
     */
    private Disposable disposable;

    public RxSubscribe(Dialog dialog) {
        this.dialog = dialog;
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        TLogUtils.logE("xxx", e.getCause()+"  "+e.getMessage());
        if (e instanceof HttpException) {     //  HTTP错误
            HttpException httpException = (HttpException) e;
            // 401 and 403 map to 权限异常. The listed 4xx/5xx codes get the busy message with the code
            // appended, so 502 gives 服务器繁忙，请稍后再试!502. Any other code, such as 400, passes the
            // exception's own message.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                    _onError("权限异常", false);
                    break;
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                    _onError("服务器繁忙，请稍后再试!"+httpException.code(), false);
                    break;
                default:
                    _onError(e.getMessage(), false);
                    break;
            }
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException) {   //   连接错误
            _onError("连不上服务器，请检查网络", false);

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof MalformedJsonException
                || e instanceof ParseException) {  // 解析错误
            _onError("解析错误", false);
            TLogUtils.logE("xxx",e.getMessage());
            TLogUtils.logE("xxx",e.getCause()+"--");

        } else if (e instanceof NetErrorException
                || e instanceof UnknownHostException) {   //网络错误
            // NetErrorException is raised by MyCacheInterceptor when offline, and an unknown host
            // is reported the same way as having no network.
            _onError("无网络", false);

        } else if (e instanceof BusinessException) {   //业务错误
            // The message is compared exactly. On 未登录, the cart count is reset to 0 through a
            // shared MessageEvent posted on EventBus, and the stored token is emptied before the
            // subclass is told.
            if (e.getMessage().equals("未登录")) {
                TLogUtils.logE("xxx","为毛不登录？");
                MessageBean bean=new MessageBean();
                bean.cartNum=0;
                Constant.messageEvent=new MessageEvent(bean);
                EventBus.getDefault().post(Constant.messageEvent);
                SharedPreferencesUtils.setParam(App.mContext,"token","");
            }
            _onError(e.getMessage(), true);
        } else {    //未知错误

            _onError(e.getMessage(), false);
        }
        // onError and onComplete are terminal and mutually exclusive, so the dialog is closed here
        // for failures.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onComplete() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 返回成功了数据
     * @param t
     */
    protected abstract void _onNext(T t);

    /**
     * 返回错误消息
     * @param error
     * @param isBusiness
     */
    protected abstract void _onError(String error, boolean isBusiness);

}
