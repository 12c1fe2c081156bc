/*
 * Static helpers that open the demand screens and the login screen with explicit Intents. Each
 * method returns without doing anything when the Context is null, builds an Intent for one target
 * Activity, copies any caller-supplied Bundle into its extras and calls startActivity. None of
 * them adds intent flags or asks for a result, so the Context passed in is expected to be an
 * Activity. Only openSmsVerificationCodeActivity builds its own Bundle, using DemandConstant keys
 * that the target screen must read back. Only openLogin catches ActivityNotFoundException; in the
 * others it reaches the caller.
 */
package com.example.jlshop.demand.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.jlshop.ui.demand.AddOrEditRiderActivity;
import com.example.jlshop.ui.demand.AddRiderActivity;
import com.example.jlshop.ui.demand.ChoseDateActivity;
import com.example.jlshop.ui.demand.ChoseListActivity;
import com.example.jlshop.ui.demand.ChoseRiderActivity;
import com.example.jlshop.ui.demand.DemandActivity;
import com.example.jlshop.ui.demand.DemandPayActivity;
import com.example.jlshop.ui.demand.HouseHolderChoseCityActivity;
import com.example.jlshop.ui.demand.MeituanSelectCityActivity;
import com.example.jlshop.ui.demand.MyTicketOrderDetailActivity;
import com.example.jlshop.ui.demand.OilCardAddActivity;
import com.example.jlshop.ui.demand.RecordDetailActivity;
import com.example.jlshop.ui.demand.SmsVerificationActivity;
import com.example.jlshop.ui.demand.TicketLinesResultActivity;
import com.example.jlshop.ui.demand.TicketOrderInfoActivity;
import com.example.jlshop.ui.demand.TicketRemindActivity;
import com.example.jlshop.ui.demand.TrainTicketChooseSetActivity;
import com.example.jlshop.ui.user.LoginActivity;

public class IntentRouter {
    /**
     * Has no try/catch, so an ActivityNotFoundException reaches the caller, unlike in openLogin.
     */
    public static void openDemandActivity(Context context){
        if(context == null) return;
        Intent intent = new Intent(context, DemandActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context){
        if(context == null) return;
        // If LoginActivity cannot be resolved, the exception is swallowed and nothing is opened,
        // with no log and no feedback to the caller.
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){

        }
    }


    /**
     * 打开验证码界面
     * @param context
     * @param orderNo 订单编号
     * @param jlqCount 需要的数量
     */
    public static void openSmsVerificationCodeActivity(Context context, String orderNo,String jlqCount){
        if(context == null) return;
        // Either value may be null; putString stores a null as it is, and the target screen then
        // reads null for that key.
        Bundle bundle = new Bundle();
        bundle.putString(DemandConstant.ORDER_NO,orderNo);
        bundle.putString(DemandConstant.JLQ_COUNT,jlqCount);
        Intent intent = new Intent(context,SmsVerificationActivity.class);
        // The values travel as intent extras, so SmsVerificationActivity reads them from its
        // intent under DemandConstant.ORDER_NO and JLQ_COUNT.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开选择城市界面
     * @param context
     */
    public static void openChoseCityActivity(Context context){
        if(context == null) return;
        Intent intent = new Intent(context, HouseHolderChoseCityActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开选择城市界面
     * @param context
     */
    public static void openRecycleViewMaster(OilCardAddActivity context){
        // The parameter is typed as OilCardAddActivity, not Context, so only that screen can call
        // this; it opens MeituanSelectCityActivity, not HouseHolderChoseCityActivity.
        if(context == null) return;
        Intent intent = new Intent(context, MeituanSelectCityActivity.class);
        context.startActivity(intent);
    }
    /**
     * 打开选择日期界面。
     */
    public static void openChoseDateActivity(Context context) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, ChoseDateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 首页跳转到车票选站页面
     */

    public static void openStartStation(Context context, Bundle bundle){
        if(context == null) return;
        Intent intent = new Intent(context, ChoseListActivity.class);
        // A null bundle is allowed and just means the screen opens with no extras; the same guard
        // appears in the other Bundle-taking methods below.
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);

    }


    /**
     * 打开车票结果页面
     */
    public static void openTicketResultActivity(Context context, Bundle bundle) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, TicketLinesResultActivity.class);
        // Unlike openStartStation, the bundle is passed to putExtras without a null check, so
        // callers are expected to always supply one.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }




    /**
     * 打开选择乘车人。
     */
    public static void openChoseRiderActivity(Context context) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, ChoseRiderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开添加乘车人/编辑乘车人。
     */
    public static void openAddOrEditActivity(Context context, Bundle bundle) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, AddOrEditRiderActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 打开添加乘车人。
     */
    public static void openAddRiderActivity(Context context, Bundle bundle) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, AddRiderActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 打开订单详情页面。
     */
    public static void openTickOrderInfo(Context context, Bundle bundle){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, TicketOrderInfoActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到订单详情页。
     * @param context
     * @param bundle
     */
    public static void openMyTickOrderDetail(Context context, Bundle bundle) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, MyTicketOrderDetailActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * 打开选择坐席。
     * @param context
     * @param bundle
     */
    public static void openChoseSetActivity(Context context, Bundle bundle) {
        // Logs whether the context is null before the guard; TLogUtils reads a fixed stack frame
        // to label where the entry came from.
        TLogUtils.logE("xxx",context == null);
        if (context == null) return;
        Intent intent = new Intent(context, TrainTicketChooseSetActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * 打开订单支付页面。
     */
    public static void openDemandPayActivity(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DemandPayActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 打开订单详情页面 充话费。
     * @param context
     * @param bundle
     */
    public static void openRecordDetailActivity(Context context, Bundle bundle) {
        if(context == null) return;
        Intent intent = new Intent(context,RecordDetailActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 打开订单火车票提醒页面。
     * @param context
     * @param bundle
     */
    public static void openOrderTicketRemindActivity(Context context, Bundle bundle) {
        if(context == null) return;
        Intent intent = new Intent(context,TicketRemindActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
