package com.example.jlshop.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment twin of MVPActivity: owns one presenter, gives it a loading dialog, inflates the layout
 * and hands it to initView.
 */
public abstract class MVPFragment<P extends MVPPresenter> extends Fragment {
    private P mPresenter;
    /**
     * The host activity, set in onAttach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May return null. The dialog and the destroy call are then skipped.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            ProgressDialog dialog = new ProgressDialog(mContext);
            dialog.setMessage("努力加载中...");
            dialog.setCanceledOnTouchOutside(false);
            mPresenter.setLoadingDailog(dialog);
        }
    }

    /**
     * Subclasses that inflate their own layout override this and may leave getLayoutId unused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The presenter already exists here, so initView may start requests.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);
}
