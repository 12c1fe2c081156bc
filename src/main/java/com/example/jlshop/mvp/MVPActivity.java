/*
 * Base activity that owns one presenter and fixes a setup order for subclasses. onCreate creates
 * the presenter, gives it a loading dialog, shows or hides the action bar, sets the layout and
 * builds the views. The first onStart adds listeners and loads data. Analytics page tracking
 * brackets each resume and pause, and onDestroy frees the image memory cache and releases the
 * presenter.
 */
package com.example.jlshop.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.example.jlshop.api.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class MVPActivity<P extends MVPPresenter> extends AppCompatActivity {
    private P mPresenter;
    /**
     * True until the first onStart finishes, so initListener and initData run once per activity
     * instance rather than on every return to the foreground.
     */
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null; then no dialog is made and getPresenter returns null.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("努力加载中...");
            dialog.setCanceledOnTouchOutside(false);
            mPresenter.setLoadingDailog(dialog);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isHideActionBar()) actionBar.hide();
            else actionBar.show();
        }
        // initView runs after setContentView, so subclasses can look up views in the inflated
        // layout.
        setContentView(getLayoutView());
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFrist) {
            initListener();
            initData();
            isFrist = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
        MobclickAgent.onPause(this);
    }

    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearImageMemoryCache(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * 创建持有的Presenter
     */
    protected abstract P createPresenter();

    /**
     * @return 布局文件
     */
    protected abstract int getLayoutView();

    /**
     * 初始数据
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 是否要隐藏ActionBar
     *
     * @return 布尔
     */
    protected abstract boolean isHideActionBar();
}
