/*
 * Implements the recharge presenter contract with both methods left empty, so calling either one
 * has no effect.
 */
package com.example.jlshop.demand.presenter;

import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.RechargeMobileContract;

public class RechargeRecordPresenter extends BasePresenter<RechargeMobileContract.View> implements RechargeMobileContract.Presenter<RechargeMobileContract.View> {
    @Override
    public void getRechargeAmount() {

    }

    @Override
    public void setAmount() {

    }

}
