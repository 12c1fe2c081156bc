/*
 * Base for fragments acting as the contract's view, with lazy data loading. onAttach keeps the
 * context softly. onCreate reads options from init, creates and attaches the presenter and builds
 * the StatusLayoutManager, and onCreateView places the manager's layout into the base layout
 * before initView. isCanLoadData, called from setUserVisibleHint and onActivityCreated, runs
 * initData once the view exists and the fragment is visible. onDestroyView resets the view flags,
 * and onDetach drops the context and detaches the presenter.
 */
package com.example.jlshop.demand.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.jlshop.R;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.widget.layout.OnRetryListener;
import com.example.jlshop.demand.widget.layout.StatusLayoutManager;
import com.example.jlshop.utils.MyToast;

import java.lang.ref.SoftReference;
import java.util.Map;

public abstract class BaseFragment <P extends BasePresenter> extends Fragment implements BaseContract.BaseView {

    protected P mPresenter;

    protected StatusLayoutManager mStatusLayoutManager;
    protected SoftReference<Context> mContext;

    //标志位是否执行initview
    protected boolean isInit = false;

    //标志位 是否加载完
    protected boolean isLoad = false;

    // 数据是否已经初始化(执行initData的条件).
    protected boolean isDataInitEnd = false;

    // 界面可见时是否重新加载数据, 默认不需要.
    protected boolean isForceLoad = false;

    protected abstract void initData();

    /**
     * 初始化注册事件
     */
    protected abstract void initListener();

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    //初始化view
    protected abstract void initView(View view);

    protected Map<String, Object> init() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = new SoftReference<Context>(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> map = init();
        // A null map leaves isForceLoad false. A non-null map must hold a Boolean under
        // "isForceLoad", since the cast unboxes whatever get returns.
        this.isForceLoad = map != null && (boolean) map.get("isForceLoad");
        this.mPresenter = createPresenter();
        if(mPresenter != null){
            mPresenter.attachView(this);
        }
        // mContext was set in onAttach, which the framework calls before onCreate, so get()
        // returns the attached context here.
        mStatusLayoutManager = StatusLayoutManager.newBuilder(mContext.get())
                .contentView(getLayoutId())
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

    }






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_base, container, false);


        if(mStatusLayoutManager != null){
            mStatusLayoutManager.showContent();
            LinearLayout rootView = (LinearLayout) view.findViewById(R.id.fragment_base);
            rootView.addView(mStatusLayoutManager.getRootLayout());
        }
        initView(view);
        // Set only after initView, so load checks that arrive earlier return without loading, such
        // as a pager calling setUserVisibleHint before the view exists.
        isInit = true;
        return view;
    }




    /**
     * fragment 可见性变化时检查是否需要加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 是否可以加载数据
     * 可以加载数据的条件：
     * 1.视图已经初始化
     * 2.视图对用户可见
     * 3.数据是否已加载过.
     * 若视图需要每次可见时就加载数据, 则无视条件3.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // Example, first visible pass: isDataInitEnd is false, so initData runs and both flags
        // turn true. Becoming visible again skips initData unless isForceLoad is true. Because
        // getUserVisibleHint defaults to true, a fragment outside a pager loads from
        // onActivityCreated.
        if (getUserVisibleHint() && (!isDataInitEnd || isForceLoad)) {
            initData();
            isDataInitEnd = true;
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }

    }

    private void stopLoad() {
    }

    @Override
    public void hint(String str) {
        MyToast.showMsg(str);
    }
    @Override
    public void hitSuccess(String str) {
        MyToast.showMsg(str);
    }


    /**
     * activity 创建完成后检查是否加载数据并注册事件
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCanLoadData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isDataInitEnd is kept, so a view recreated later, for example when a pager rebuilds it,
        // does not reload data unless isForceLoad is set.
        isInit = false;
        isLoad = false;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach mContext is null, so login and any other use of mContext.get() need an
        // attached fragment.
        this.mContext = null;

        if(mPresenter != null){
            mPresenter.detachView();
        }
        mPresenter =null;
    }

    @Override
    public void onDestroy(){


        super.onDestroy();
    }

    protected void onRetryData(){};
    protected void onExitData(){};

    @Override
    public void login() {
        IntentRouter.openLogin(mContext.get());
    }

}
