/*
 * Pairs a recharge view, which shows phone info, a flow list, grid enablement and an amount, with
 * a presenter exposing getRechargeAmount and setAmount.
 */
package com.example.jlshop.demand.contract;

import android.os.Bundle;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.FlowListBean;

import java.util.List;

public interface RechargeMobileContract {
    interface View extends BaseContract.BaseView {
        void showPhoneInfo(String job);

        void setFlowData(List<FlowListBean.Flows> flows);

        void changeGridViewStatus(boolean able);

        void showRechargeAmount();

        /**
         * The arguments for the next step travel as an Android Bundle.
         */
        void nextStep(Bundle bundle);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRechargeAmount();
        void setAmount();
    }
}
