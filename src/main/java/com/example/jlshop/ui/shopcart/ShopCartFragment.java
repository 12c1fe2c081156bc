/*
 * Shows the signed-in user's shopping cart as store groups of goods in an expandable list and
 * keeps the title count, total price and checkout button in step with what is selected. The
 * presenter loads the cart on each resume and returns it through setViewData, noData or error.
 * User actions change the loaded ShopCartBean in place through ShopCartSelectModel, then recompute
 * totals and refresh the adapter. Deletes and quantity changes are then sent to the presenter. The
 * same bean instance is captured by every listener, so each new load replaces all of them along
 * with the adapter.
 */
package com.example.jlshop.ui.shopcart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.ShopCartBean;
import com.example.jlshop.bean.ShopCartSelectModel;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPFragment;
import com.example.jlshop.mvp.presenter.ShopCartPresenter;
import com.example.jlshop.mvp.view.ShopCartView;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.order.SubmitOrderActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;

import java.util.List;

public class ShopCartFragment extends MVPFragment<ShopCartPresenter> implements ShopCartView {

    private static final String TAG = "ShopCartFragment";


    TextView mTitleView;
    View mNoDataView;
    Button mNoDataBtnView;
    ExpandableListView mListView;
    RelativeLayout mBottomLayout;
    ImageView mBottomSelectAllView;
    TextView mBottomPrice;
    TextView mBottomPriceDeatil;
    TextView mBottomSubmit;



    private ShopCartAdapter mAdapter;
    /**
     * Current select-all state, shared by the group, child and select-all handlers; each one
     * stores the value ShopCartSelectModel returns.
     */
    boolean selectAll = false;

    /**
     * Makes the offline path open the login screen only once; later offline resumes switch
     * MainActivity to bottom tab 0 instead.
     */
    public boolean isFirstLogin = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shopcart,container,false);
    }

    @Override
    protected ShopCartPresenter createPresenter() {
        return new ShopCartPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Binds every view the other callbacks use; onActivityCreated and onResume both rely on
        // these fields being set first.
        super.onViewCreated(rootView, savedInstanceState);
        mTitleView = rootView.findViewById(R.id.shopCart_top_title);
        mNoDataView = rootView.findViewById(R.id.shopCart_noData) ;
        mNoDataBtnView = rootView.findViewById(R.id.shopCart_noData_btn);
        mListView = rootView.findViewById(R.id.shopCart_lv);
        mBottomLayout = rootView.findViewById(R.id.shopCart_bottom);
        mBottomSelectAllView = rootView.findViewById(R.id.shopCart_bottom_select_all);
        mBottomSelectAllView.setVisibility(View.GONE);
        mBottomPrice = rootView.findViewById(R.id.shopCart_bottom_price);
        mBottomPriceDeatil = rootView.findViewById(R.id.shopCart_bottom_price_detail);
        mBottomSubmit = rootView.findViewById(R.id.shopCart_bottom_submit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty-cart button casts the host to MainActivity, so this fragment only works inside
        // that activity.
        mNoDataBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).openBottom(0);
            }
        });
        // The presenter receives its progress dialog here, before onResume can start the first
        // list request.
        getPresenter().setLoadingDailog(new ProgressDialog(mContext));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Online users reload the cart on every resume, so changes made on other screens show when
        // returning here.
        if (Constant.isOnLine){
            getPresenter().getListData();
        }else{
            if (isFirstLogin) {
                startActivity(new Intent(mContext, LoginActivity.class));
                isFirstLogin =false;
            }else{
                ((MainActivity) mContext).openBottom(0);
            }

        }

    }

    @Override
    public void setViewData(final ShopCartBean shopCartBean) {
        // Each load resets the select-all icon, since new data arrives with nothing selected by
        // this screen.
        mBottomSelectAllView.setImageResource(R.drawable.shopcart_ic_uncheck);
        showLayout(true);
        setOrderInfo(null);

        final List<ShopCartBean.ListBean> datas  = shopCartBean.list;
        // A new adapter is built for every load rather than updating the old one, so the list
        // always reflects exactly this bean.
        mAdapter = new ShopCartAdapter(mContext,datas);
        mListView.setAdapter(mAdapter);
        mListView.setGroupIndicator(null);
        // Expands every store group; together with the group click handler below returning true,
        // groups can never be collapsed.
        for (int i=0;i<datas.size();i++){
            mListView.expandGroup(i);
        }

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mAdapter.setDelListener(new ShopCartAdapter.ClickListener() {
            @Override
            public void delView(int groupPosition, int childPosition) {
                // The cart id is read before delItem runs, because delItem gets the same list and
                // may change what this position refers to.
                String cartId = shopCartBean.list.get(groupPosition).goods.get(childPosition).rec_id;

                // When delItem returns true the bottom bar is hidden; otherwise the totals are
                // recomputed from the remaining items.
                if (ShopCartSelectModel.delItem(shopCartBean.list,groupPosition,childPosition)){
                    mBottomLayout.setVisibility(View.GONE);
                }else{
                    setOrderInfo(shopCartBean.list);
                }
                // The screen is updated locally first; the delete request follows, and a failure
                // reaches error(), which reloads the whole cart.
                mAdapter.notifyDataSetChanged();
                //调用删除接口
                getPresenter().delGood(cartId);

            }

            @Override
            public void editView(int groupPosition) {
                boolean isEdit;
                // Toggles the group's header label between the two texts and copies the resulting
                // edit flag to every goods item in that group, so the whole store switches mode
                // together.
                if ("编辑".equals(shopCartBean.list.get(groupPosition).editName)){
                    isEdit = true;
                    shopCartBean.list.get(groupPosition).editName = "完成";
                }else{
                    isEdit = false;
                    shopCartBean.list.get(groupPosition).editName = "编辑";
                }
                List<ShopCartBean.ListBean.GoodsBean> goodsBeanList = shopCartBean.list.get(groupPosition).goods;
                for (int i=0;i<goodsBeanList.size();i++){
                    goodsBeanList.get(i).isEdit = isEdit;
                }
                setOrderInfo(shopCartBean.list);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void amountView(int groupPosition,int childPosition, int amount,boolean num) {
                //设置bean数据
                shopCartBean.list.get(groupPosition).goods.get(childPosition).quantity = amount+"";
                String cartId = shopCartBean.list.get(groupPosition).goods.get(childPosition).rec_id;
                setOrderInfo(shopCartBean.list);
                mAdapter.notifyDataSetChanged();
                //调用修改数量接口
                getPresenter().editGoodAmount(cartId,!num);

            }

            @Override
            public void checkGroup(int groupPosition) {
                // The group's selection is changed first, then the bottom icon follows the
                // returned select-all state, then the other groups' state is passed through
                // clearOtherGroupState before the totals are recomputed.
                selectAll = ShopCartSelectModel.selectGroup(shopCartBean.list,groupPosition);
                ShopCartSelectModel.checkItem(selectAll,mBottomSelectAllView);
                ShopCartSelectModel.clearOtherGroupState(groupPosition,shopCartBean.list);
                setOrderInfo(shopCartBean.list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void checkChild(int groupPosition, int childPosition) {
                selectAll = ShopCartSelectModel.selectOne(shopCartBean.list,groupPosition,childPosition);
                ShopCartSelectModel.checkItem(selectAll,mBottomSelectAllView);
                ShopCartSelectModel.clearOtherGroupState(groupPosition,shopCartBean.list);
                setOrderInfo(shopCartBean.list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void openGoodInfo(String goodsId) {
                startActivity(MyIntentUtils.getOpenGoodInfo(mContext,goodsId));

            }

            @Override
            public void openStoreInfo(String storeId) {
                startActivity(MyIntentUtils.getOpenShopInfo(mContext,storeId));
            }
        });

        mBottomSelectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old selectAll value is passed in and the new one returned, so each tap flips
                // between selecting and clearing everything.
                selectAll = ShopCartSelectModel.selectAll(shopCartBean.list,selectAll,mBottomSelectAllView);
                setOrderInfo(shopCartBean.list);
                mAdapter.notifyDataSetChanged();
            }
        });

        mBottomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both id strings are built only from the currently selected goods; an empty
                // cart-id string means nothing is selected and the checkout screen is not opened.
                String cartIds = ShopCartSelectModel.getSelectGoodsCartIDs(shopCartBean.list);
                String storeIds = ShopCartSelectModel.getSelectGoodsStoreID(shopCartBean.list);
                TLogUtils.logE("xxx",storeIds);
                if (TextUtils.isEmpty(cartIds)){
                    MyToast.showMsg("请选择要结算的商品!");
                }else {
                    Intent intent = new Intent(mContext, SubmitOrderActivity.class);
                    intent.putExtra("cartId", cartIds);
                    intent.putExtra("store_id", storeIds);
                    startActivity(intent);
                }
            }
        });


    }


    @Override
    public void noData(String msg) {
        // The plain no-data message is not toasted, only other messages; in both cases the
        // empty-cart layout is shown.
        if (!msg.equals("暂无数据")) {
            MyToast.showMsg(msg);
        }
        showLayout(false);

    }

    @Override
    public void setResult(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    public void error(String msg) {
        MyToast.showMsg(msg);
        //重新获取列表
        getPresenter().getListData();
    }

    private void setOrderInfo(List<ShopCartBean.ListBean> datas){
        // Index 0 of the result is used as the item count and index 1 as the price text, e.g. a
        // count of "2" gives the title "购物车(2)" and the button "去结算(2)".
        String[]orderInfo = ShopCartSelectModel.getShoppingCount(datas);
        mTitleView.setText("购物车("+orderInfo[0]+")");
        mBottomPrice.setText(orderInfo[1]);
        mBottomPriceDeatil.setText("不含运费");
        mBottomSubmit.setText("去结算("+orderInfo[0]+")");

    }

    private void showLayout(boolean isFull){
        if (isFull){
            mNoDataView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }else{
            // The empty state also resets the title count, since setOrderInfo is not called on
            // this path.
            mTitleView.setText("购物车(0)");
            mNoDataView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

}
