/*
 * Stand-in for the legacy WeChat SDK's IWXAPI (libammsdk), written for this project: the calls are
 * handed on to the served open SDK (com.tencent.mm.opensdk), see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
