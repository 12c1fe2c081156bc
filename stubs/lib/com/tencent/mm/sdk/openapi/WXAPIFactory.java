/*
 * Stand-in for the legacy WeChat SDK's WXAPIFactory (libammsdk), written for this project: the API
 * it returns hands each call on to an API of the served open SDK (com.tencent.mm.opensdk).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }
        };
    }
}
