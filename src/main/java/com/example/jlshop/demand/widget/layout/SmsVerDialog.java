/*
 * Shows a dialog that collects an SMS verification code. The constructor inflates the layout and
 * starts a 60-second countdown on the resend label. show() requests a code, and a successful reply
 * restarts the countdown. At zero the label turns into a clickable resend button. Confirming posts
 * the trimmed code as a String on EventBus. Countdown and request subscriptions share one
 * CompositeDisposable, which dismiss() disposes.
 */
package com.example.jlshop.demand.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jlshop.R;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.utils.TLogUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信验证码弹窗
 */

public class SmsVerDialog extends BaseDialog {
    private TextView tv_get_ver_again;
    /**
     * Starting seconds of the countdown; the interval emits 0 to count, mapped to count down to 0,
     * so there are count + 1 ticks (61 for 60).
     */
    int count = 60;
    /**
     * Created lazily by addSubscribe or addSubscription so that dismiss() can dispose every timer
     * and request together.
     */
    private CompositeDisposable mCompositeDisposable = null;
    Context context;
    private String verAgainText;
    /**
     * Kept apart from the composite so countDown() can cancel a running timer before it starts a
     * new one.
     */
    private Disposable mCountDownDisposable;
    String code;
    public SmsVerDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sms_ver, null);
        TextView tvSmsRemind = contentView.findViewById(R.id.tv_sms_remind);
        EditText et_ver_code = contentView.findViewById(R.id.et_ver_code);
        tv_get_ver_again = contentView.findViewById(R.id.tv_get_ver_again);
        Button btnConform = contentView.findViewById(R.id.conform);
        Button btnCancel = contentView.findViewById(R.id.cancel);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        verAgainText = context.getResources().getString(R.string.ver_again);
        // The countdown starts at construction, before show(), so the resend label begins
        // disabled.
        countDown();
        //确认回调
        btnConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects input that is empty or shorter than 4 characters after trimming; for
                // example, "123" is rejected and "1234" is accepted.
                if (TextUtils.isEmpty(et_ver_code.getText().toString().trim()) || et_ver_code.getText().toString().trim().length() < 4) {
                    Toast.makeText(context, "验证码不合法", Toast.LENGTH_SHORT).show();
                } else {
                    code = et_ver_code.getText().toString().trim();
                    // dismiss() runs before the post, so this dialog's subscriptions are already
                    // disposed when EventBus subscribers receive the plain String event.
                    dismiss();
                    EventBus.getDefault().post(code);
                }
            }
        });
        //取消回调
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String phone_mob = Constant.userInfoBean.phone_mob;
        if (phone_mob != null) {
            // Assumes an 11-character number: "13812345678" gives "1381" and "5678" as the two
            // format arguments. A shorter number throws StringIndexOutOfBoundsException.
            tvSmsRemind.setText(String.format(context.getString(R.string.sms_remind), phone_mob.substring(0, 4), phone_mob.substring(7, 11)));
        }
    }

    /**
     * 取消订阅
     */
    private void unSubscribe() {
        if (mCompositeDisposable != null) {
            // This disposes the composite itself, not just its contents.
            mCompositeDisposable.dispose();
        }
    }

    /**
     * 添加订阅
     */
    private void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Runs on the zero tick: it re-enables the label, turns it red, and makes a click request a
     * new code.
     */
    private void changeViewStatus() {
        tv_get_ver_again.setEnabled(true);
        tv_get_ver_again.setTextColor(context.getResources().getColor(R.color.red_1));
        tv_get_ver_again.setText("重新获取");
        tv_get_ver_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsVer();
            }
        });
    }

    //60秒倒计时
    private void countDown() {
        tv_get_ver_again.setTextColor(context.getResources().getColor(R.color.text_color));
        tv_get_ver_again.setEnabled(false);
        // Stops the previous timer and removes it from the composite, so a resend does not leave
        // two timers writing to the label.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            if (mCompositeDisposable != null) {
                mCompositeDisposable.remove(mCountDownDisposable);
            }
        }
        // With no initial delay, the first tick shows 60 immediately. The label then reaches 0
        // after 60 seconds, and the result is delivered on the main thread for UI updates.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return (int) (count - aLong);
                    }
                }).take(count + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //在这里处理UI
                        tv_get_ver_again.setText(String.format(verAgainText, integer));
                        if (integer == 0) {
                            changeViewStatus();
                        }
                    }
                });
        addSubscribe(mCountDownDisposable);
    }


    private void getSmsVer() {
        Observable<BaseBean> baseBeanFlowable = RetrofitClient.getTrcInstance().getApiService()
                .getSmsCode().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        addSubscription(baseBeanFlowable, new RxSubscribe<BaseBean>(null) {
            @Override
            protected void _onNext(BaseBean baseBean) {
                TLogUtils.logE("xxx", baseBean.toString());
                // The countdown restarts only when success() holds and status is "0". Otherwise
                // the label stays on its enabled resend state.
                if (baseBean.success() && baseBean.status.equals("0")) {
                    countDown();
                }
            }

            @Override
            protected void _onError(String message, boolean code) {
                // On error, only a toast is shown and the countdown is not restarted, so the user
                // can tap resend again.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Subscribes rxSubscriber and registers its disposable when it has one. The observable is
     * returned unchanged, and a null subscriber means nothing subscribes.
     */
    public <T> Observable<T> addSubscription(Observable<T> observable, RxSubscribe<T> rxSubscriber) {
        if (null == mCompositeDisposable) {
            mCompositeDisposable = new CompositeDisposable();
        }
        if (null != rxSubscriber) {
            observable.subscribe(rxSubscriber);
            if (rxSubscriber.getDisposable() != null)
                mCompositeDisposable.add(rxSubscriber.getDisposable());
        }
        return observable;
    }

    @Override
    public void show() {
        // Each call to show() sends a fresh request while the constructor's countdown keeps
        // running.
        super.show();
        //界面可见，发起请求

        getSmsVer();
    }

    @Override
    public void dismiss() {

        // The dialog is closed first, then all pending timers and requests are disposed.
        super.dismiss();
        //移除所有请求
        unSubscribe();
    }
}
