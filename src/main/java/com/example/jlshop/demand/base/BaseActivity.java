/*
 * Base for activities acting as the contract's view. onCreate records the activity in a shared
 * stack, applies the optional window flags and creates the presenter. It then wraps the subclass
 * layout in a StatusLayoutManager whose retry and exit taps reach onRetryData and onExitData.
 * Finally it attaches the presenter and calls initView and initData, in that order. onDestroy
 * removes the stack entry and detaches the presenter.
 */
package com.example.jlshop.demand.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.jlshop.R;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.OnRetryListener;
import com.example.jlshop.demand.widget.layout.StatusLayoutManager;
import com.example.jlshop.utils.MyToast;

import java.util.EmptyStackException;
import java.util.Stack;

public abstract class  BaseActivity<P extends BaseContract.BasePresenter>  extends AppCompatActivity  implements BaseContract.BaseView {


    /**
     * Static and shared by every BaseActivity. onCreate pushes each instance and onDestroy removes
     * that same instance, so the stack holds the activities created and not yet destroyed, oldest
     * at the bottom.
     */
    public static Stack<Activity> stack = new Stack<>();

    /**
     * Both flags are read only by changeStatus during onCreate, so setting them later changes
     * nothing for the current window. A subclass must set them before calling super.onCreate.
     */
    private boolean isSetStatusBar = false;
    private boolean mAllowFullScreen = false;

    protected P mPresenter;

    protected StatusLayoutManager mStatusLayoutManager;
    protected abstract void initData();

    protected abstract void initView();

    protected abstract int getLayoutView();

    protected abstract P createPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushToStack(this);

        // Window flags and requestWindowFeature must come before setContentView, which is why
        // changeStatus runs here and not later.
        changeStatus();
        mPresenter = createPresenter();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mStatusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(getLayoutView())
                .emptyDataView(R.layout.layout_empty)
                .errorView(R.layout.layout_error)
                .loadingView(R.layout.layout_loading)
                .netWorkErrorView(R.layout.layout_networkerror)
                .onRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        onRetryData();
                    }

                    @Override
                    public void onExit(){
                        onExitData();
                    }

                })
                .build();
        // The subclass layout is not set directly. The base layout is set first, the manager's
        // root layout holding the content view is added into its LinearLayout with id
        // activity_base, and showContent makes the content visible at start.
        setContentView(R.layout.activity_base);
        if(mStatusLayoutManager != null){
            mStatusLayoutManager.showContent();
            LinearLayout rootView = (LinearLayout) findViewById(R.id.activity_base);
            rootView.addView(mStatusLayoutManager.getRootLayout());
        }
        initPresenter();
        initView();
        initData();
    }

    private void initPresenter() {
        if(mPresenter != null){
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance wherever it sits in the stack, not just from the top, so
        // activities destroyed out of order still leave.
        stack.remove(this);
        if(mPresenter != null){
            mPresenter.detachView();
        }
    }

    @Override
    public void hint(String str) {
        MyToast.showMsg(str);
    }
    @Override
    public void hitSuccess(String str) {
        MyToast.showMsg(str);
    }

    @Override
    public void login() {
        IntentRouter.openLogin(this);
    }

    protected void onRetryData(){};
    protected void onExitData(){};


    /**
     * 设置全屏
     * @param allowFullScreen
     */
    public void setAllowFullScreen(boolean allowFullScreen) {
        this.mAllowFullScreen = allowFullScreen;
    }
    /**
     * 实现透明化状态栏
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void setSteepStatusBar(boolean isSetStatusBar) {
        this.isSetStatusBar = isSetStatusBar;
    }
    /**
     * 修改状态栏为全透明
     */
    void changeStatus() {
        if (mAllowFullScreen) {
            // 隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 没有标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        }
        if (isSetStatusBar) {
            steepStatusBar();
        }
    }


    /**
     * 更改状态栏颜色
     * @param activity
     * @param resource
     */
    public void setWindowStatusBarColor(Activity activity, int resource) {
        try {
            // Status-bar colour needs API 21, and below it nothing happens. Any exception, such as
            // an unknown colour resource, is caught and printed.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(resource));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /* 添加activity到栈
     * @param activity
     */
    public void pushToStack(Activity activity) {
        stack.push(activity);
    }
    /* 移除栈内activity */
    public Activity popToStack() {
        // Returns null instead of throwing when the stack is empty. The popped activity is only
        // taken off the stack, not finished.
        try {
            return stack.pop();
        } catch (EmptyStackException e) {
            TLogUtils.logE("xxx", e.getMessage());
            return null;
        }

    }

}
