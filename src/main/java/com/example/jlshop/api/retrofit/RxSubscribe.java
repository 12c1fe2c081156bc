/*
 * Only forwards the Dialog to the demand module's RxSubscribe and adds no behaviour of its own.
 */
package com.example.jlshop.api.retrofit;

import android.app.Dialog;

/**
 * 商城接口的数据观察者，与 demand 模块共用同一实现
 */
public abstract class RxSubscribe<T> extends com.example.jlshop.demand.api.net.RxSubscribe<T> {

    public RxSubscribe(Dialog dialog) {
        super(dialog);
    }
}
