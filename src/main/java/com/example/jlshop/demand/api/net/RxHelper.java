package com.example.jlshop.demand.api.net;

/**
 * 与商城接口同一个 handleResult()，见 com.example.jlshop.api.retrofit.RxHelper
 */
public class RxHelper extends com.example.jlshop.api.retrofit.RxHelper {
}
