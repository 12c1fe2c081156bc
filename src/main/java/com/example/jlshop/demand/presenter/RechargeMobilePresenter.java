/*
 * Drives the mobile top-up and data-plan screens: getPhonePlace looks up a number's province,
 * carrier and city and enables the amount grid, getFlowList loads the plan list, and getFlowOrder
 * or getMobileOrder places an order whose number is then packed into a Bundle for the view's next
 * step. The public fields hold state shared between these calls. getPhonePlace must have set
 * phoneNum and phoneStatus, and getFlowList must have stored bean, before a plan order is placed.
 * setType decides which Bundle startNextActivity builds.
 */
package com.example.jlshop.demand.presenter;

import android.os.Bundle;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.RechargeMobileContract;
import com.example.jlshop.demand.demandBean.DemandOrderBean;
import com.example.jlshop.demand.demandBean.bean.FlowListBean;
import com.example.jlshop.demand.demandBean.pojo.Data;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeMobilePresenter extends BasePresenter<RechargeMobileContract.View> implements RechargeMobileContract.Presenter<RechargeMobileContract.View> {
    public String orderNo;
    public String phoneNum;
    public int type;
    public String price;
    public String province; // 省份
    public String company;
    public String city;     // 城市
    /**
     * Last plan list received by getFlowList; getFlowOrder reads its first flow_info entry, so
     * this stays null until that request succeeds.
     */
    private FlowListBean bean;

    /**
     * Full lookup result from getPhonePlace, passed on as a Serializable in the type 1 Bundle.
     */
    public Data phoneStatus;

    @Override
    public void getRechargeAmount() {
        TLogUtils.logE("xxx", "在此处获取该手机号码是否有可用金额");
    }

    @Override
    public void setAmount() {
        TLogUtils.logE("xxx", "在此处设置用户充值的金额");
    }

    /**
     * Stores the number before the request is made, so phoneNum is set even when the lookup fails.
     * On success the view gets province and company joined with no separator, and the grid is
     * enabled. On failure the grid is disabled; a network error shows its message, and any other
     * error shows the invalid-number hint.
     */
    public void getPhonePlace(String mobile){
        phoneNum = mobile;
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getPhonePlace(mobile).compose(RxHelper.<Data>handleResult()), new RxSubscribe<Data>(null) {
            @Override
            protected void _onNext(Data data) {
                if(data == null) {
                    mView.hint("数据为空");
                    return;
                }
                phoneStatus = data;
                province = data.getResult().getProvince();
                company = data.getResult().getCompany();
                city = data.getResult().getCity();
                mView.showPhoneInfo(province+company);
                mView.changeGridViewStatus(true);
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                if(mView != null) {
                    mView.changeGridViewStatus(false);
                    if(isNet)
                        mView.showError(message);
                    else mView.hint("手机号码不合法");
                }
            }
        });
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Builds the Bundle for the next screen from the order number just stored. Type 1 carries the
     * number as a long, the total price, phoneStatus and orderNo. Type 2 carries only orderNo. Any
     * other type sends nothing. phoneNum must be plain digits, because Long.valueOf throws
     * NumberFormatException otherwise.
     */
    private void startNextActivity() {
        if(type == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("phoneNum",Long.valueOf(phoneNum));
            bundle.putString("totalPrice",price);
            bundle.putSerializable("phoneStatus",phoneStatus);
            bundle.putString("orderNo",orderNo);
            mView.nextStep(bundle);
        }else if(type == 2) {
            Bundle bd = new Bundle();
            bd.putString("orderNo",orderNo);
            mView.nextStep(bd);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the whole response in bean before showing the flows, because getFlowOrder later reads
     * name, company and companytype from it.
     */
    public void getFlowList(String mobile){
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getFlowList(mobile).compose(RxHelper.<FlowListBean>handleResult()), new RxSubscribe<FlowListBean>(null) {
            @Override
            protected void _onNext(FlowListBean bean) {
                TLogUtils.logE("xxx",bean.toString());
                setBean(bean);
                // Only the first flow_info entry is shown; an empty list shows no flows.
                if (bean.getFlow_info().isEmpty()) {
                    mView.setFlowData(new ArrayList<FlowListBean.Flows>());
                    return;
                }
                mView.setFlowData(bean.getFlow_info().get(0).getFlows());
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                mView.hint(message);
            }
        });
    }

    public FlowListBean getBean() {
        return bean;
    }

    public void setBean(FlowListBean bean) {
        this.bean = bean;
    }

    /**
     * Returns the flow_info list only when it holds exactly one entry. Zero entries, or two or
     * more, give null.
     */
    public List<FlowListBean.Flow_info> getData(FlowListBean rawData){
        List<FlowListBean.Flow_info> raw = rawData.getFlow_info();
        if (raw.size() < 1 || raw.size() > 1)
            return null;
        return raw;
    }

    /**
     * Reads the first flow_info entry of bean, so getFlowList must already have succeeded with a
     * non-empty list. flow.getInprice() fills two of the request arguments. The returned order
     * number drives startNextActivity; a null body only shows a hint.
     */
    public void getFlowOrder(FlowListBean.Flows flow){
        FlowListBean.Flow_info f = bean.getFlow_info().get(0);
        TLogUtils.logE("xxx",phoneNum,f.getName(),flow.getInprice(),flow.getP(),f.getCompany(),flow.getId(),flow.getInprice(),f.getCompanytype());
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getFlowOrder(phoneNum,f.getName(),flow.getInprice(),flow.getP(),f.getCompany(),flow.getId(),flow.getInprice(),f.getCompanytype()).compose(RxHelper.<DemandOrderBean>handleResult()), new RxSubscribe<DemandOrderBean>(mLoaingDialog) {
            @Override
            protected void _onNext(DemandOrderBean orderBean) {
                TLogUtils.logE("xxx",orderBean);
                if(orderBean != null) {
                    orderNo = orderBean.getOrderno();
                    startNextActivity();
                }
                else {
                    mView.hint("订单生产失败，数据解析异常或者空");
                }
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                mView.hint(message);
            }
        });
    }

    /**
     * Unlike getFlowOrder, this takes the number and carrier details as arguments instead of
     * reading fields. A null response does nothing, and an error is both hinted and shown as an
     * error.
     */
    public void getMobileOrder(Long num, String province, String price, String company, String companytype) {
        addSubscription(RetrofitClient.getTrcInstance().getApiService().getMobileOrder(num,province,price,company,companytype).compose(RxHelper.<DemandOrderBean>handleResult()), new RxSubscribe<DemandOrderBean>(mLoaingDialog) {
            @Override
            protected void _onNext(DemandOrderBean orderBean) {
                if(orderBean != null) {
                    orderNo = orderBean.getOrderno();
                    startNextActivity();
                }
            }

            @Override
            protected void _onError(String message, boolean isNet) {
                mView.hint(message);
                mView.showError(message);
            }
        });
    }
}
