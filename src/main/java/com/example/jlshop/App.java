/*
 * Keeps the application, its context and the screen metrics in static fields set in onCreate, so
 * code outside an Activity can use them; before onCreate runs they are null.
 */
package com.example.jlshop;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.example.jlshop.utils.MyToast;

/**
 * 应用入口：保存全局 Context、屏幕尺寸，初始化提示框，并提供日志方法
 */
public class App extends Application {

    private static App mInstance;
    public static Context mContext;
    public static DisplayMetrics mCurrentDisplay;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = getApplicationContext();
        mCurrentDisplay = getResources().getDisplayMetrics();
        // This runs after mContext is assigned, so the toast helper receives the application
        // context.
        MyToast.init(mContext);
    }

    public static App getInstance() {
        return mInstance;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
