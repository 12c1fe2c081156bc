/*
 * Shows long, centered toasts through one shared instance, and for session-ending messages it also
 * logs the user out. init must run before showMsg, since showMsg reads the static mInstance
 * without checking it. One Toast is created on first use and then reused with new text, so a new
 * message replaces the one on screen instead of queuing behind it.
 */
package com.example.jlshop.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.push.PushUtils;

import org.greenrobot.eventbus.EventBus;

public class MyToast {
    private Toast currentToast;
    private Context mContext;
    private static MyToast mInstance;

    private MyToast(Context mContext) {
        this.mContext = mContext;
    }

    public static void init(Context context) {
        mInstance = new MyToast(context);
    }

    public static void showMsg(String msg) {
        if (msg == null) {
            msg = "异常信息";
        }

        if (mInstance.currentToast == null) {
            mInstance.currentToast = Toast.makeText(mInstance.mContext, msg, Toast.LENGTH_LONG);
            mInstance.currentToast.setGravity(Gravity.CENTER, 0, 0);
            // Enlarges the text by relying on the default toast view being a LinearLayout whose
            // first child is the TextView; a text toast that the system draws itself has no view.
            if (mInstance.currentToast.getView() instanceof LinearLayout) {
                TextView toastView = (TextView) ((LinearLayout) mInstance.currentToast.getView()).getChildAt(0);
                toastView.setTextSize(16);
            }
        } else {
            mInstance.currentToast.setText(msg);
            mInstance.currentToast.setDuration(Toast.LENGTH_LONG);
        }
        // An empty message is not shown but still goes through the keyword check below.
        if (!msg.equals("")) {
            mInstance.currentToast.show();
        }
        // Messages that say the session is over (logged out, not logged in, log in again, login
        // expired) also end it; others that mention logging in, such as "请输入原登录密码!", do not.
        if (msg.matches("(?s).*(已退出|(未|请|先|重新)登[录陆]|登[录陆](已)?(过期|失效)).*")) {
            PushUtils.stopPushAndExit(mInstance.mContext);
            SharedPreferencesUtils.setParam(mInstance.mContext.getApplicationContext(), "user", "");
            Constant.isOnLine = false;
            EventBus.getDefault().post(new BaseBean<>());
        }
    }

}
